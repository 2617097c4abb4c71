/*
 * An EditText that lets its owner take over the back key before the input method sees it, through
 * a Runnable given to setBackKeyListener.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class LEDCustomEditText extends EditText {
    public Runnable backKeyAction;

    public LEDCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed only when an action is set. Otherwise the default pre-IME handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyAction != null) {
                backKeyAction.run();
                return true;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackKeyListener(Runnable listener) {
        backKeyAction = listener;
    }
}
