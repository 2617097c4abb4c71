/*
 * Fetches background categories from a server and shows them as tabs, with one page per category.
 * onCreate binds the views and, if the device is online, calls loadBackgrounds. loadBackgrounds
 * posts value=Backgrounds and passes the response body to ParseBackgroundsTask; a failed request
 * calls showEmptyState instead. The task groups the entries of "DIY_background" by cat_name off
 * the UI thread, then on the UI thread builds one BackgroundsFragment per category and attaches
 * BackgroundsPagerAdapter to the ViewPager and TabLayout. The adapter reads fragments and
 * categories by position, so both lists must stay the same length and order.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.gif_backgrounds;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prefs.PrefsProvider;
import base.BaseActivity;
import app.pritatix.BgItem;
import app.model.ImageEntry;
import fragments.BackgroundsFragment;
import utils.NetworkUtils;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LEDSimpleBackgroundsActivity extends BaseActivity {
    /**
     * Rebuilt in onPostExecute with one fragment per category, in categories order; it stays null
     * until the first load that yields at least one category.
     */
    public ArrayList<BackgroundsFragment> fragments;
    public BackgroundsPagerAdapter pagerAdapter;
    /**
     * Set in onCreate to the activity being created.
     */
    public static LEDSimpleBackgroundsActivity instance = null;
    public SharedPreferences prefs;
    /**
     * Distinct cat_name values in first-seen order, replaced with a new empty list at the start of
     * each parse.
     */
    public List<String> categoryNames = new ArrayList<>();
    /**
     * One BgItem per distinct category, cleared before each parse; the adapter reads its names as
     * tab titles.
     */
    public List<BgItem> categories = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ProgressBar progressBar;
    public RelativeLayout errorLayout;
    public ImageView reloadButton;

    /**
     * Shows the content views and spinner, then starts an asynchronous POST and returns "" at
     * once, before any response; results arrive only through the handler's callbacks.
     */
    @SuppressLint("WrongConstant")
    public String loadBackgrounds() {
        this.errorLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        this.tabLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        // Kept final because the success callback passes it on to ParseBackgroundsTask.
        final String str = this.prefs.getString("BASE_URL", "");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("value", "Backgrounds");
        // The two literals join to "GetData.php", which is appended directly to the stored base,
        // so the base must already end with any separator it needs.
        asyncHttpClient.post(str + "GetData." + "php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure status or network error ends in the error layout; showEmptyState
                // also hides the spinner.
                LEDSimpleBackgroundsActivity.this.showEmptyState();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, and parsing runs in the
                // background task rather than in this callback.
                new ParseBackgroundsTask(new String(responseBody), str).execute(new String[0]);
            }
        });
        return "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        try {
            // An exception from the orientation request is ignored so that view setup still runs.
            setRequestedOrientation(1);
        } catch (Exception e) {
        }
        setContentView(2131624015);
        instance = this;
        // prefs must be assigned before loadBackgrounds runs, because it reads BASE_URL from them.
        prefs = getSharedPreferences(PrefsProvider.getPrefsName(this), 0);
        tabLayout = findViewById(2131429053);
        viewPager = findViewById(2131428645);
        progressBar = findViewById(2131427657);
        errorLayout = findViewById(2131427344);
        reloadButton = findViewById(2131428723);
        ((AppCompatImageView) findViewById(2131428205)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LEDSimpleBackgroundsActivity.this.onBackPressed();
            }
        });
        // The first load happens only when online; otherwise the error layout is shown at once.
        if (NetworkUtils.isOnline(this)) {
            loadBackgrounds();
        } else {
            showEmptyState();
        }
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // While offline the click does nothing, and the error layout stays visible.
                if (NetworkUtils.isOnline(LEDSimpleBackgroundsActivity.this)) {
                    LEDSimpleBackgroundsActivity.this.loadBackgrounds();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        this.progressBar.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.GONE);
        this.tabLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the activity's fragments and categories each time it is asked, so it reflects whatever
     * the last parse left in them.
     */
    public class BackgroundsPagerAdapter extends FragmentPagerAdapter {
        public BackgroundsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return LEDSimpleBackgroundsActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return LEDSimpleBackgroundsActivity.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position i names the same category as fragments.get(i), because onPostExecute builds
            // the fragments from categories in index order.
            return LEDSimpleBackgroundsActivity.this.categories.get(position).name;
        }
    }

    public class ParseBackgroundsTask extends AsyncTask {
        public String catName;
        public String json;

        /**
         * Only the first argument is kept.
         */
        public ParseBackgroundsTask(String str, String str2) {
            this.json = str;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // Resetting both lists keeps a reload from appending the new categories to those of an
            // earlier load.
            LEDSimpleBackgroundsActivity.this.categoryNames = new ArrayList();
            LEDSimpleBackgroundsActivity.this.categories.clear();
        }

        @Override
        @SuppressLint("WrongConstant")
        public Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            try {
                if (this.json != null) {
                    // A top-level object without a "DIY_background" array throws JSONException,
                    // which is caught below and leaves categories empty, so the empty state is
                    // shown.
                    JSONArray jsonArray = new JSONObject(this.json).getJSONArray("DIY_background");
                    // Only non-empty arrays are parsed. An empty array yields no
                    // categories and so the empty state.
                    if (jsonArray.length() > 0) {
                        // First pass: collects distinct category names in order, e.g. cat_name
                        // values [A, B, A] give [A, B].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.getJSONObject(i).getString("cat_name");
                            if (!LEDSimpleBackgroundsActivity.this.categoryNames.contains(name)) {
                                LEDSimpleBackgroundsActivity.this.categoryNames.add(name);
                            }
                        }
                        for (String category : LEDSimpleBackgroundsActivity.this.categoryNames) {
                            ArrayList<ImageEntry> entries = new ArrayList<>();
                            // Second pass: scans the whole array again for each category, so the
                            // work is categories × entries; with [A, B, A], A gets entries 0 and 2
                            // and B gets entry 1.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                // Every entry needs bg_name, bg_thumb, bg and cat_name; if a key
                                // is missing the parse stops, and the categories already added are
                                // kept.
                                String bgName = jsonObject.getString("bg_name");
                                String bgThumb = jsonObject.getString("bg_thumb");
                                String bgUrl = jsonObject.getString("bg");
                                if (category.equals(this.catName = jsonObject.getString("cat_name"))) {
                                    // Every bg must contain a '/'. The tail from the last slash is
                                    // kept, e.g. ".../img/x.gif" becomes base +
                                    // "PritaTix/x.gif".
                                    String path = StoragePaths.getBasePath() + "PritaTix" + bgUrl.substring(bgUrl.lastIndexOf("/"));
                                    // The last argument records whether the local copy at that
                                    // path already exists.
                                    ImageEntry imageEntry = new ImageEntry(bgName, bgThumb, bgUrl, this.catName, new File(path).exists());
                                    entries.add(imageEntry);
                                }
                            }
                            BgItem bgItem = new BgItem();
                            bgItem.name = category;
                            bgItem.url = "";
                            bgItem.subItems = entries;
                            // A category with no matching entries cannot occur, since every name
                            // came from some entry.
                            LEDSimpleBackgroundsActivity.this.categories.add(bgItem);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute works from the shared categories list.
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object result) {
            String resultText = (String) result;
            LEDSimpleBackgroundsActivity.this.progressBar.setVisibility(View.GONE);
            // Zero categories, whether from an empty array or a parse error before any were added,
            // shows the error layout.
            if (LEDSimpleBackgroundsActivity.this.categories.size() == 0) {
                LEDSimpleBackgroundsActivity.this.showEmptyState();
                return;
            }
            LEDSimpleBackgroundsActivity.this.fragments = new ArrayList();
            for (int i = 0; i < LEDSimpleBackgroundsActivity.this.categories.size(); i++) {
                BackgroundsFragment backgroundsFragment = new BackgroundsFragment(LEDSimpleBackgroundsActivity.this.categories.get(i).subItems);
                LEDSimpleBackgroundsActivity.this.fragments.add(backgroundsFragment);
            }
            LEDSimpleBackgroundsActivity backgroundsActivity = LEDSimpleBackgroundsActivity.this;
            // A new adapter is created on every successful load, replacing the previous one on the
            // pager.
            backgroundsActivity.pagerAdapter = backgroundsActivity.new BackgroundsPagerAdapter(backgroundsActivity.getSupportFragmentManager());
            LEDSimpleBackgroundsActivity backgroundsActivity2 = LEDSimpleBackgroundsActivity.this;
            backgroundsActivity2.viewPager.setAdapter(backgroundsActivity2.pagerAdapter);
            LEDSimpleBackgroundsActivity backgroundsActivity3 = LEDSimpleBackgroundsActivity.this;
            // Tab labels come from the adapter's getPageTitle, i.e. from the category names.
            backgroundsActivity3.tabLayout.setupWithViewPager(backgroundsActivity3.viewPager);
        }
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar arrow, just finishes this screen.
        finish();
    }
}
