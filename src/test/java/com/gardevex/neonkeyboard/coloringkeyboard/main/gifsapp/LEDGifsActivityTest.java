package com.gardevex.neonkeyboard.coloringkeyboard.main.gifsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.network.ApiService;
import com.tenor.android.core.network.IApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ContentServer;
import tintholder.ColorTintViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDGifsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void trendingGifsAreListedInTintedCellsAndATapShowsTheGif() throws Exception {
        Path data = tmp.getRoot().toPath();
        Files.createDirectories(data.resolve("tenor/v1"));
        Files.write(data.resolve("tenor/v1/trending"), ("{\"results\":["
                + "{\"id\":\"11\",\"title\":\"Hello\",\"media\":[{\"gif\":{\"url\":\"http://127.0.0.1/h.gif\"},\"tinygif\":{\"url\":\"http://127.0.0.1/h_s.gif\"}}]},"
                + "{\"id\":\"12\",\"title\":\"\",\"media\":[{\"gif\":{\"url\":\"http://127.0.0.1/p.gif\"}}]}]}").getBytes(StandardCharsets.UTF_8));
        ContentServer server = new ContentServer(data, "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            ApiClient.init(app, new ApiService.Builder<>(app, IApiClient.class).server(server.baseUrl().replace("/Datatmp/", "/tenor/")));

            LEDGifsActivity activity = Robolectric.buildActivity(LEDGifsActivity.class).setup().get();
            waitFor(() -> activity.adapter.getItemCount() == 2);
            assertEquals(2, activity.adapter.getItemCount());

            ColorTintViewHolder cell = (ColorTintViewHolder) activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
            activity.adapter.onBindViewHolder(cell, 1);
            assertEquals("12", cell.titleView.getText().toString());
            assertEquals(app.getColor(R.color.gif_tint_blue),
                    ViewCompat.getBackgroundTintList(cell.titleView).getColorForState(new int[0], 0));
            activity.adapter.onBindViewHolder(cell, 0);
            assertEquals("Hello", cell.titleView.getText().toString());

            cell.titleView.performClick();
            assertEquals(View.VISIBLE, activity.previewView.getVisibility());
            assertEquals("http://127.0.0.1/h_s.gif", cell.item.gifUrl);
        } finally {
            server.stop();
        }
    }
}
