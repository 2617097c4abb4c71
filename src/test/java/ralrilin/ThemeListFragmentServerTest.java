package ralrilin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import prefs.PrefsProvider;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeListFragmentServerTest {

    @Test
    public void newThemesArriveFromTheContentServerAndEveryNamedFileIsServed() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ThemeListFragment()).commitNow();
            for (long end = System.currentTimeMillis() + 10000;
                 ThemeListFragment.visibleThemes.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, ThemeListFragment.visibleThemes.size());
            assertEquals("Love Red", ThemeListFragment.visibleThemes.get(1).displayName);
            for (ThemeItem theme : ThemeListFragment.visibleThemes) {
                for (String url : new String[]{theme.preview, theme.bigPreview, theme.imgPreview, theme.directDownloadLink}) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    assertEquals(url, 200, connection.getResponseCode());
                    connection.disconnect();
                }
            }
        } finally {
            server.stop();
        }
    }
}
