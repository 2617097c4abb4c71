/*
 * Hosts a ViewPager over a FragmentPagerHost whose page list subclasses fill. Scroll progress goes
 * to a PageOffsetListener built on the same adapter, and the button label follows the current
 * page. The adapter is created before the listener and before setAdapter, so the pager and the
 * listener share one page list.
 */
package intro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import host.FragmentPagerHost;
import pager.PageOffsetListener;

/**
 * Intro slider: subclasses add their pages to pagerAdapter.fragments. The button pages forward
 * and, on the last page, calls onIntroFinished.
 */
public abstract class BaseIntroActivity extends AppCompatActivity {
    public FragmentPagerHost pagerAdapter;
    public ViewPager pager;
    public Button nextButton;
    public PageOffsetListener offsetListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        pager = (ViewPager) findViewById(R.id.intro_pager);
        nextButton = (Button) findViewById(R.id.intro_next);
        pagerAdapter = new FragmentPagerHost(getSupportFragmentManager());
        offsetListener = new PageOffsetListener(pagerAdapter);
        pager.setAdapter(pagerAdapter);
        // Every scroll frame passes the page index and fraction on, while selecting a page only
        // relabels the button.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offsetListener.onPageOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                updateButton();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is against the last index, so on a one-page intro the first tap
                // already finishes; with no pages the last index is −1, and the intro finishes as
                // well.
                if (pager.getCurrentItem() < pagerAdapter.getLastIndex()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    onIntroFinished();
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate has returned, so pages that a subclass adds in its own onCreate
        // are counted before the first label is chosen.
        updateButton();
    }

    public void updateButton() {
        nextButton.setText(pager.getCurrentItem() < pagerAdapter.getLastIndex() ? R.string.intro_next : R.string.intro_done);
    }

    public abstract void onIntroFinished();
}
