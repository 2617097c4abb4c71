/*
 * Opens LEDCategoryThemeActivity for a tapped color, passing the color's key as the title extra
 * and the string Color as the from extra, started from the adapter's activity.
 */
package ralrilin;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDCategoryThemeActivity;

public class ColorClickListener implements View.OnClickListener {

    public final ColorAdapter adapter;
    public final StringPair item;

    public ColorClickListener(ColorAdapter adapter, StringPair item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, LEDCategoryThemeActivity.class);
        intent.putExtra("title", item.key);
        intent.putExtra("from", "Color");
        adapter.activity.startActivity(intent);
    }
}
