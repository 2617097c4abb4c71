/*
 * Opens the LED category theme screen for one category on tap, sending its name as "title" and
 * "Category" as "from".
 */
package ralrilin;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDCategoryThemeActivity;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryItem category;
    public final CategoryAdapter host;

    public CategoryClickListener(CategoryAdapter host, CategoryItem category) {
        this.host = host;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        long currentItemId = SystemClock.elapsedRealtime();
        // Ignores a tap less than 700 ms after the host's last accepted tap, counted in
        // milliseconds since boot; the timestamp is shared by every listener holding the same
        // host.
        if (currentItemId - host.lastItemId < 700) {
            return;
        }
        host.lastItemId = SystemClock.elapsedRealtime();
        Intent myIntent = new Intent(host.activity, LEDCategoryThemeActivity
                .class);
        myIntent.putExtra("title", category.name);
        myIntent.putExtra("from", "Category");
        host.activity.startActivity(myIntent);
    }
}
