package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDSimpleBackgroundsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oneTabPerCategoryOfTheServerList() throws Exception {
        byte[] body = ("{\"DIY_background\":["
                + "{\"cat_name\":\"Neon\",\"bg_name\":\"n1\",\"bg_thumb\":\"bgs/t/n1.jpg\",\"bg\":\"bgs/n1.png\"},"
                + "{\"cat_name\":\"City\",\"bg_name\":\"c1\",\"bg_thumb\":\"bgs/t/c1.jpg\",\"bg\":\"bgs/c1.png\"},"
                + "{\"cat_name\":\"Neon\",\"bg_name\":\"n2\",\"bg_thumb\":\"bgs/t/n2.jpg\",\"bg\":\"bgs/n2.png\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/GetData.php", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            PrefsProvider.getPreferences(app).edit()
                    .putString("BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            LEDSimpleBackgroundsActivity screen = Robolectric.buildActivity(LEDSimpleBackgroundsActivity.class).setup().get();
            for (int i = 0; i < 100 && screen.tabLayout.getTabCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, screen.tabLayout.getTabCount());
            assertEquals("Neon", screen.tabLayout.getTabAt(0).getText().toString());
            assertEquals(2, screen.categories.get(0).subItems.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineShowsTheErrorLayout() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LEDSimpleBackgroundsActivity screen = Robolectric.buildActivity(LEDSimpleBackgroundsActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.errorLayout.getVisibility());
        assertEquals(View.GONE, screen.viewPager.getVisibility());
    }
}
