/*
 * Welcome screen that sets a fixed orientation, shows its layout and waits for the start button. A
 * tap opens LEDIntroActivity and closes this screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.LEDIntroActivity;

public class LEDWellcomeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure to set the orientation is ignored, and the layout is still shown.
            setRequestedOrientation(1);
        } catch (Exception e) {
        }
        setContentView((int) R.layout.activity_ledwellcome);
        ((ImageView) findViewById(R.id.wellcome_start_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LEDWellcomeActivity.this, LEDIntroActivity.class));
                // Finishing here removes the welcome screen from the back stack, so pressing back
                // in the intro does not return to it.
                LEDWellcomeActivity.this.finish();
            }
        });
    }
}
