/*
 * Runnable that ends the held activity with finishAndRemoveTask, which also removes its task from
 * recents.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

public class FinishActivityRunnable implements Runnable {
    public final LEDMainActivity activity;

    public FinishActivityRunnable(LEDMainActivity activity) {
        this.activity = activity;
    }

      @Override
        public void run() {
          activity.finishAndRemoveTask();
      }
}
