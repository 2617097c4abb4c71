package appconfig;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.MyGardeVexApplication;

/**
 * Posted by the application on its first launch: sets up the keyboard settings once the
 * start-up work has been handed to the background.
 */
public class DelayedStartTask implements Runnable {
    public final MyGardeVexApplication application;

    public DelayedStartTask(MyGardeVexApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.initKeyboardSettings();
    }
}
