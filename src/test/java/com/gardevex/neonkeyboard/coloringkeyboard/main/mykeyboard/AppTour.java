/*
 * Walks the app's start-up route under Robolectric as a user would, saving a PNG of each screen
 * reached and one index line per picture. tour() starts the content server, opens the launcher
 * activity and loops. For each screen it acts (clicks, grants permissions, waits), then asks
 * next() for the activity that screen started, until it reaches the main screen or an unknown one.
 * open() builds and shows each activity, and shot() draws and records a picture, numbering them
 * through the shots counter. The final assertion fails unless the last screen was the main
 * activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.bannerapp.LEDGuideActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.LEDCopyDataActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.LEDIntroActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import prefs.PrefsProvider;
import server.ContentServer;

/**
 * The start command (README): starts the app from its launcher entry with the content server
 * stand-in running, goes the start-up route the code decides as a user would, and saves a PNG of
 * each screen it reaches in target/screens/ (named in target/screens/index.txt).
 * Not a test (surefire's default includes skip it):
 * mvn -q test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyGardeVexApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {
    /**
     * Folder for the pictures and the index; emptied at the start of each run.
     */
    private final File out = new File("target/screens");
    private Application app;
    /**
     * Serves files for the whole tour; it is stopped in the finally block even when a step throws.
     */
    private ContentServer server;
    /**
     * One line per picture, flushed after each line so a run that fails midway keeps the lines
     * written so far.
     */
    private PrintWriter index;
    /**
     * Counts pictures so file names sort in the order taken: the first is 01-..., the tenth
     * 10-....
     */
    private int shots;

    @Test
    public void tour() throws Exception {
        // The folder is made first so listFiles below has a directory to list.
        out.mkdirs();
        for (File old : out.listFiles()) {
            old.delete();
        }
        index = new PrintWriter(new File(out, "index.txt"), "UTF-8");
        // Files come from stubs/server/data under the /Datatmp/ prefix; open() later writes
        // server.baseUrl() into the preferences so the app reaches wherever this listens.
        server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        // The splash asks its config host, https://127.0.0.1:8766/ (string resource), with a fixed https
        // scheme: the stand-in answers there too, and this JVM trusts its certificate as a device does
        // once it is installed (set before the first TLS context is made, which reads it).
        File keystore = new File("target/content-server.p12");
        // The same PKCS12 file is the HTTPS listener's key store and this JVM's trust store, so
        // the client accepts the listener's certificate.
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // A failure here is not fatal: the tour continues and the splash proceeds without its
        // config.
        try {
            server.startHttps(8766, keystore.toPath());
        } catch (Exception e) {
            System.out.println("config host not started (" + e + "): the splash goes on without its config");
        }
        app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the splash hands its signature to the licence check.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // Simple name of the latest screen, checked by the final assertion; it stays empty if the
        // launcher screen never opens.
        String last = "";
        try {
            // The launcher intent from the manifest decides the first screen, as a tap on the app
            // icon would.
            ActivityController<? extends Activity> screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Each branch acts on the current screen and then goes on to next(); the main screen
            // and any unknown screen break out instead.
            while (screen != null) {
                Activity a = screen.get();
                last = a.getClass().getSimpleName();
                if (a instanceof LauncherSplashActivity) {
                    shot(a, "splash");
                    // The splash picks the route itself and finishes once it has started the next
                    // screen; up to 30 s covers its config request and minimum wait.
                    waitUntil(a::isFinishing, 30000);
                } else if (a instanceof LEDWellcomeActivity) {
                    shot(a, "welcome");
                    a.findViewById(R.id.wellcome_start_btn).performClick();
                } else if (a instanceof LEDIntroActivity) {
                    LEDIntroActivity intro = (LEDIntroActivity) a;
                    // Pictures each page and clicks next until the last page's click finishes the
                    // intro; each idle lets the pager's posted work run.
                    for (int page = 1; !a.isFinishing(); page++) {
                        shot(a, "intro-page-" + page);
                        intro.nextButton.performClick();
                        idle(500);
                    }
                } else if (a instanceof PermissionActivity) {
                    // The count in the name is how many permissions the screen asked for when it
                    // opened.
                    shot(a, "permission (storage asked: " + shadowOf(a).getLastRequestedPermission().requestedPermissions.length + " permissions)");
                    // The permissions are granted in the shadow and the result callback is then
                    // called by hand, as the system would after the user taps allow.
                    shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS);
                    a.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE, PermissionActivity.PERMISSIONS,
                            new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
                } else if (a instanceof LEDCopyDataActivity) {
                    LEDCopyDataActivity copy = (LEDCopyDataActivity) a;
                    shot(a, "copy-data (copying the bundled themes)");
                    // The start button appears only when copying is done, so the second picture
                    // shows the finished state.
                    waitUntil(() -> copy.startButton.getVisibility() == View.VISIBLE, 30000);
                    shot(a, "copy-data (done)");
                    copy.startButton.performClick();
                } else if (a instanceof LEDSetupActivity) {
                    setUpKeyboard(screen);
                } else if (a instanceof LEDMainActivity) {
                    shot(a, "main");
                    // The main screen may open a theme setup dialog shortly after it shows; up to
                    // 3 s is allowed, and the picture is taken only if one is showing.
                    waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
                    if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                        shot(a, ShadowDialog.getLatestDialog(), "main (theme setup dialog)");
                    }
                    // The main screen is the goal of the route, so the tour stops here.
                    break;
                } else {
                    shot(a, "an unexpected screen: the tour stops here");
                    break;
                }
                // A null result ends the loop: the screen started nothing that names a component.
                screen = next();
            }
        } finally {
            // Closed and stopped even if a step throws, so the index is complete and the server's
            // ports are released.
            index.close();
            server.stop();
        }
        // Prints what the config request stored, showing whether the splash reached the server.
        System.out.println("config from the server: mydownloadpath=" + PrefsProvider.getPrefs(app).getString("mydownloadpath", "(none)")
                + ", BASE_URL=" + PrefsProvider.getPrefs(app).getString("BASE_URL", "(none)"));
        System.out.println("tour ended on " + last + "; pictures in " + out.getAbsolutePath());
        assertTrue("the start-up route should reach the main screen, ended on " + last, last.equals(LEDMainActivity.class.getSimpleName()));
    }

    /** The setup screen: enable the keyboard in the system's settings, then select it in the picker. */
    private void setUpKeyboard(ActivityController<? extends Activity> controller) throws Exception {
        LEDSetupActivity setup = (LEDSetupActivity) controller.get();
        shot(setup, "setup (step 1: enable)");
        // Step 1 opens a dialog whose enable button sends the user to the system settings.
        setup.enableIcon.performClick();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shot(setup, dialog, "setup (enable dialog)");
        dialog.findViewById(R.id.btnEnable).performClick();
        idle(1000);
        // The input method id as package/service class, the form the secure settings hold.
        String ime = app.getPackageName() + "/keyboard.ime.KeyboardService";
        // The dialog opens the system's input-method settings, and the guide over it 100 ms later.
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity returns the newest start first; inserting each at index 0
        // restores the order they were started in.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            if ("android.settings.INPUT_METHOD_SETTINGS".equals(intent.getAction())) {
                // The system's input-method settings: the user switches this keyboard on there.
                controller.windowFocusChanged(false).pause().stop();
                // Setup is left first; then the keyboard is marked enabled both in the input
                // method manager and in the secure setting, so setup sees step 1 done when it
                // resumes.
                shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                        Collections.singletonList(new InputMethodInfo(app.getPackageName(), "keyboard.ime.KeyboardService", "Keyboard", null)));
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
            } else if (intent.getComponent() != null) {
                // Any other started screen here is the guide shown over the settings.
                guide(open(intent));
            }
        }
        // Coming back to setup, as when the user returns from the settings, lets it check the
        // enabled state again.
        controller.restart().resume().windowFocusChanged(true);
        idle(500);
        shot(setup, "setup (step 2: select)");
        // Step 2 starts the guide, which is picked up by next() below.
        setup.activateIcon.performClick();
        idle(500);
        // Setup is paused and stopped while the guide is on top, as it would be behind another
        // activity.
        controller.windowFocusChanged(false).pause().stop();
        guide(next());
        // The guide posts the system's input-method picker; the user picks this keyboard there.
        idle(1000);
        // Writing the default input method is what choosing this keyboard in the picker does.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        // Setup resumes and sees the keyboard selected; the tour loop's next() then picks up
        // whatever setup started.
        controller.restart().resume().windowFocusChanged(true);
        idle(500);
    }

    /**
     * Pictures the guide with its dialog, waits up to 10 s for it to finish, then destroys it so
     * it does not stay alive under the screens that follow.
     */
    private void guide(ActivityController<? extends Activity> guide) throws Exception {
        LEDGuideActivity a = (LEDGuideActivity) guide.get();
        shot(a, a.dialog, "guide (type " + a.guideType + ")");
        waitUntil(a::isFinishing, 10000);
        guide.pause().stop().destroy();
    }

    /**
     * Idles 200 ms so the current screen's posted starts happen, then opens the first started
     * intent that names a component; returns null when there is none, which ends the tour loop.
     */
    private ActivityController<? extends Activity> next() throws Exception {
        idle(200);
        // Robolectric hands back the latest start first; a request without a screen (the permission
        // dialog's, the settings') is passed over.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return open(intent);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class comes from the intent's component; an intent without one would throw here,
        // which is why next() skips such intents.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + type.getSimpleName());
        // setup() takes the activity through create, start and resume and makes it visible; window
        // focus is given as a shown activity gets it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        // The value is written right after setup, before the idle below runs the splash's posted
        // work.
        if (controller.get() instanceof LauncherSplashActivity) {
            // The splash writes BASE_URL from its string resource; here it names the stand-in's port.
            PrefsProvider.getPrefs(app).edit().putString("BASE_URL", server.baseUrl()).commit();
        }
        idle(300);
        return controller;
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks due in that time, without waiting
     * in real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each round sleeps 20 ms of real time and advances the looper 100 ms, until done holds or
     * maxMs of real time pass; on timeout it returns quietly and the caller's later checks fail.
     */
    private static void waitUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + maxMs; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle(100);
        }
    }

    /**
     * Takes a picture of the activity alone, with no dialog drawn over it.
     */
    private void shot(Activity a, String name) throws Exception {
        shot(a, null, name);
    }

    /** Draws the activity's window, with the dialog's window over it (dimmed, centred) if given. */
    private void shot(Activity a, Dialog dialog, String name) throws Exception {
        // Lets pending layout and drawing work run before the window is drawn.
        idle(100);
        View decor = a.getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero width or height from a window not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes under the window so its transparent areas are not saved as transparent
        // pixels.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            // 0x99000000 is black at alpha 0x99 (153 of 255), the dim drawn between the screen and
            // the dialog.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: on a 720-pixel-wide bitmap a 600-pixel-wide dialog is drawn from
            // x = 60.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // Pre-increment makes the first file 01-<activity>.png; %02d keeps names sorting in order
        // up to 99 pictures.
        String file = String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName());
        try (OutputStream png = new FileOutputStream(new File(out, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // The index pairs each file name with its description, two spaces apart.
        String line = file + "  " + name;
        System.out.println("screen " + line);
        index.println(line);
        index.flush();
    }
}
