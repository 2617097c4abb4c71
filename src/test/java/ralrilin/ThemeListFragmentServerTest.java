/*
 * Runs a real ContentServer on a free port, serving files from a folder, and points the BASE_URL
 * preference at it. Theme tab fragments are then added to an activity, and the test waits for
 * their background loads. Waiting means sleeping in real time, so network threads progress, and
 * idling the main looper, so the work they post runs. ThemeListFragment.visibleThemes is static
 * and read through the class, so it is shared by every fragment instance.
 */
package ralrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import prefs.PrefsProvider;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeListFragmentServerTest {

    @Test
    public void newThemesArriveFromTheContentServerAndEveryNamedFileIsServed() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        // Port 0 lets the system pick a free port; baseUrl reports the real address handed to the
        // app.
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the preference is in place before the fragment
            // reads it.
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ThemeListFragment()).commitNow();
            // Polls every 20 ms for up to 10 s; on timeout the loop just ends, and the assertion
            // below reports the failure.
            for (long end = System.currentTimeMillis() + 10000;
                 ThemeListFragment.visibleThemes.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, ThemeListFragment.visibleThemes.size());
            assertEquals("Love Red", ThemeListFragment.visibleThemes.get(1).displayName);
            for (ThemeItem theme : ThemeListFragment.visibleThemes) {
                // Each theme names four files, and each must answer 200 from the same server,
                // which proves the list's links point back at it.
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

    @Test
    public void aViewMadeAgainLoadsTheNewThemesAgain() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            PrefsProvider.get(RuntimeEnvironment.getApplication()).edit().putString("BASE_URL", server.baseUrl()).commit();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ThemeListFragment fragment = new ThemeListFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            waitFor(() -> ThemeListFragment.visibleThemes.size() == 2);

            // The pager drops the view of a far tab and builds it again when the tab comes back.
            activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            // visibleThemes is static and could still hold the first load, so the adapter count on
            // the rebuilt recyclerView shows the new view received the list.
            waitFor(() -> ThemeListFragment.visibleThemes.size() == 2);

            assertEquals(2, ThemeListFragment.visibleThemes.size());
            assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aResponseThatIsNotAThemeListLeavesTheSpecialTabsRetryButton() throws Exception {
        // A temporary data folder whose only answer is "{}" at the path the Special tab requests:
        // valid JSON, but not a list of themes.
        Path data = Files.createTempDirectory("special");
        Path answer = data.resolve("content/GetData/fregment/Special.json");
        Files.createDirectories(answer.getParent());
        Files.write(answer, "{}".getBytes("UTF-8"));
        ContentServer server = new ContentServer(data, "/Datatmp/");
        server.start(0);
        try {
            PrefsProvider.get(RuntimeEnvironment.getApplication()).edit().putString("BASE_URL", server.baseUrl()).commit();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SpecialFragment fragment = new SpecialFragment(activity);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // loading going false means the request has finished. The retry layout must then be
            // visible and the no-result layout hidden.
            waitFor(() -> !fragment.loading);

            assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
            assertEquals(View.GONE, fragment.noResultLayout.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tabsRestoredThroughTheirNoArgumentConstructorsBuildTheirViews() {
        Application app = RuntimeEnvironment.getApplication();
        // No active network, so each tab builds its view without loading anything from a server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The no-argument constructors are the ones a FragmentManager uses when it restores
        // fragments, and each must still produce a view.
        for (Fragment fragment : new Fragment[]{new SpecialFragment(), new TrendingFragment(), new ThemeListFragment2(), new ThemeFragment()}) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertNotNull(fragment.getClass().getSimpleName(), fragment.getView());
        }
    }

    /**
     * Checks the condition before each 20 ms sleep and gives up after 10 s without throwing. The
     * final idle runs any work posted after the last check, so assertions see it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
