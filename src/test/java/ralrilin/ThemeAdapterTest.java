/*
 * Binds two ThemeAdapter rows by hand, an "Ads" row and a theme card, and checks the text each
 * shows. It also checks that clicking the card starts the detail screen with the theme's fields,
 * while the download icon starts nothing more.
 */
package ralrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeAdapterTest {

    @Test
    public void newTabShowsCardsAndAdRowsAndOpensTheDetailOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ThemeItem> themes = new ArrayList<>();
        // An "Ads" id with all other fields empty binds as an ad row, which hides the card view.
        themes.add(new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", ""));
        themes.add(new ThemeItem("7", "Electric Blue Neon Lights", "neon", "com.x.neon", "http://h/p.png", "http://h/b.png",
                "http://h/m.png", "true", "http://h/neon.zip", "true", "120", "free"));
        ThemeAdapter adapter = new ThemeAdapter(activity, themes);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));

        // Both holders are created with view type 0; what each shows is decided at bind time from
        // the item's position.
        ThemeAdapter.ViewHolder ad = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(ad, 0);
        assertEquals(View.GONE, ad.card.getVisibility());

        ThemeAdapter.ViewHolder card = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.card.getVisibility());
        // A 25-character name is cut to its first 19 characters, "Electric Blue Neon ", followed
        // by "...".
        assertEquals("Electric Blue Neon ...", card.titleView.getText().toString());
        // A likes count of "120" shows as "120+", and "free" shows as "FREE " with a trailing
        // space.
        assertEquals("120+", card.likesView.getText().toString());
        assertEquals("FREE ", card.badgeText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.card.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LEDThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("theme_id"));
        assertEquals("neon", started.getStringExtra("name"));
        assertEquals("com.x.neon", started.getStringExtra("pkg_name"));
        assertEquals("http://h/neon.zip", started.getStringExtra("theme_direct_download_link"));

        card.downloadIcon.performClick();
        // The download icon's click must not start an activity, so the detail screen is started
        // exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
