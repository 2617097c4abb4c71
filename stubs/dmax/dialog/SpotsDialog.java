// Stand-in for SpotsDialog (com.github.d-max:spots-dialog), which no registry here serves: a
// progress AlertDialog showing its message beside a row of spots that light up one after another.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {
    private static final int SPOTS = 5;

    private final CharSequence message;
    private final View[] spots = new View[SPOTS];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lit;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < SPOTS; i++) spots[i].setAlpha(i == lit ? 1f : 0.3f);
            lit = (lit + 1) % SPOTS;
            handler.postDelayed(this, 200);
        }
    };

    SpotsDialog(Context context, int theme, CharSequence message, boolean cancelable) {
        super(context, theme);
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < SPOTS; i++) {
            View spot = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#3F51B5"));
            spot.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pad / 2, pad / 2);
            lp.setMargins(pad / 4, pad / 2, pad / 4, 0);
            row.addView(spot, lp);
            spots[i] = spot;
        }
        root.addView(row);
        setView(root);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.post(step);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(step);
        super.onStop();
    }

    public static class Builder {
        private Context context;
        private CharSequence message = "Loading...";
        private int theme;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, theme, message, cancelable);
        }
    }
}
