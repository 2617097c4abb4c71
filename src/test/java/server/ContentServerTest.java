package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiOnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.Arrays;

import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentServerTest {

    @Test
    public void getDataAnswersTheAppsRequestInTheFormItsParserReads() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PrefsProvider.getPrefs(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            LEDEmojiOnlineActivity activity = Robolectric.buildActivity(LEDEmojiOnlineActivity.class).setup().get();
            for (long end = System.currentTimeMillis() + 10000; activity.emojiList.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(Arrays.asList("\uD83D\uDE00", "\uD83D\uDE0D", "\uD83D\uDC4D", "\uD83D\uDD25"), activity.emojiList);
        } finally {
            server.stop();
        }
    }
}
