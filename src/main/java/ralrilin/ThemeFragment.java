/*
 * Fragment showing two server-fed lists, color swatches and theme categories, both fetched by
 * POSTing to GetData.php under the BASE_URL preference. Each HTTP success hands the body to an
 * AsyncTask that parses the JSON off the UI thread into the static colorList or categoryList, then
 * binds on the UI thread. Categories appear four at a time: CategoryLoadTask fills categoryList,
 * then loadMore copies slices into visibleList, the adapter's backing list, and the scroll
 * listener calls loadMore again near the bottom. The loading and exhausted flags gate that paging,
 * and showFallback swaps the list for the empty layout when nothing could be loaded.
 */
package ralrilin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.CoinPrefs;
import decoration.ItemOffsetDecoration;
import prefs.PrefsProvider;
import utils.NetworkUtils;

public class ThemeFragment extends Fragment {

    public CoinPrefs adHelper;
    public CategoryAdapter categoryAdapter;
    /**
     * Static, so all ThemeFragment instances share these lists; onCreateView replaces them with
     * fresh ones. categoryList holds every parsed category, including any Ads entries, while
     * visibleList holds only the part handed to the adapter so far.
     */
    public static ArrayList<CategoryItem> categoryList = new ArrayList<>();
    public static ArrayList<CategoryItem> visibleList = new ArrayList<>();
    public StaggeredGridLayoutManager layoutManager;

    public RecyclerView categoryRecycler;

    /**
     * exhausted stops further loadMore calls. loading is true while a category parse is running.
     */
    public boolean exhausted = false, loading = false;
    /**
     * totalCount is the size of categoryList once parsing finishes; loadedCount is how many of its
     * entries loadMore has copied into visibleList.
     */
    public int totalCount = 0, loadedCount = 0;


    public Context context;
    public View rootView;
    public ProgressBar loadingBar;
    public RelativeLayout emptyLayout;
    public ImageView refreshButton;
    public RecyclerView colorRecycler;
    public ColorAdapter colorAdapter;
    /**
     * Filled by ColorLoadTask and shared statically; the ColorAdapter is given this same list.
     */
    public static ArrayList<StringPair> colorList = new ArrayList<>();
    public Activity activity;
    public SharedPreferences prefs;
    public ProgressBar moreProgress;
    public RelativeLayout moreLayout;

    /**
     * getActivity() gives null before the fragment is attached, so onCreateView looks the activity
     * up again while activity is still null.
     */
    public ThemeFragment() {
        activity = getActivity();
    }


    public ThemeFragment(Activity activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme, container, false);

        context = container.getContext();
        if (activity == null) activity = getActivity();
        prefs = PrefsProvider.getPreferences(context);

        categoryRecycler = rootView.findViewById(R.id.recyclerView);
        colorRecycler = rootView.findViewById(R.id.color_recyclerView);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        refreshButton = rootView.findViewById(R.id.refresh_button);

        // The reverse flag passed to the constructor is cleared right after by
        // setReverseLayout(false), so colors run top to bottom with the first item first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(false);
        colorRecycler.addItemDecoration(new SpacingDecoration(activity, 0));
        colorRecycler.setLayoutManager(linearLayoutManager);

        categoryRecycler.setHasFixedSize(true);
        colorRecycler.setHasFixedSize(true);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(1, 0, false);
        categoryRecycler.addItemDecoration(itemOffsetDecoration);

        // Fresh lists and counters on each view creation, so a recreated view does not append to
        // entries from an earlier one; the adapter is bound to the new visibleList.
        categoryList = new ArrayList<>();
        visibleList = new ArrayList<>();
        loadedCount = 0;
        totalCount = 0;
        exhausted = false;
        categoryAdapter = new CategoryAdapter(activity, visibleList);
        categoryRecycler.setItemViewCacheSize(4);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
        // Posted so the scroll happens after the RecyclerView has been laid out with its new
        // adapter.
        categoryRecycler.post(new ScrollToTopRunnable(this));

        // loading is a field that outlives the view, so a parse still running from an earlier view
        // blocks a second fetch. Without a network only the fallback layout is shown.
        if (!exhausted && !loading) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadColors();
                loadCategories();
            } else {
                showFallback();
            }
        }

        // Refresh restarts paging from the first category and refetches both lists; it does
        // nothing while offline.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadedCount = 0;
                    categoryList = new ArrayList<>();
                    loadColors();
                    loadCategories();
                }
            }
        });

        moreProgress = rootView.findViewById(R.id.more_loading_bar);
        moreLayout = rootView.findViewById(R.id.more_layout);
        moreLayout.setVisibility(View.GONE);

        categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll posts a check that runs after the current layout pass, when the
                // visible positions are current.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = -1;
                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // For a staggered grid, the last visible position is the largest
                            // across spans; with the single span set up in onCreateView there is
                            // only one entry.
                            int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
                            if (lastVisibleItemPositions.length > 0) {
                                lastVisibleItem = lastVisibleItemPositions[0];
                                for (int i = 1; i < lastVisibleItemPositions.length; i++) {
                                    if (lastVisibleItemPositions[i] > lastVisibleItem) {
                                        lastVisibleItem = lastVisibleItemPositions[i];
                                    }
                                }
                            }
                        }
                        int firstVisibleItem = -1;
                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                            if (firstVisibleItemPositions.length > 0) {
                                firstVisibleItem = firstVisibleItemPositions[0];
                            }
                        }
                        // Pages once the last item is on screen. Example: with 8 rows and position
                        // 7 visible, 8 - 1 <= 7 holds, so loadMore runs unless a parse is running
                        // or every category is already shown. firstVisibleItem must be
                        // non-negative, which rules out an empty list.
                        if (totalItemCount - 1 <= lastVisibleItem && firstVisibleItem >= 0 && !loading && !exhausted) {
                            loadMore();
                        }
                    }
                });
            }
        });

        return rootView;
    }

    @SuppressLint("WrongConstant")
    public String loadCategories() {
        categoryRecycler.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        showList();

        // Created here because CategoryLoadTask reads it in the background to decide whether Ads
        // entries are inserted.
        adHelper = new CoinPrefs(activity);

        final String baseUrl = prefs.getString("BASE_URL", "");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("value", "Get_Category");
        client.post(baseUrl + "GetData." + "php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset and parsed in the task,
                // off the UI thread.
                new CategoryLoadTask(new String(response), baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request ends paging; the fallback appears only when no categories were
                // loaded earlier.
                exhausted = true;
                if (categoryList.size() <= 0) showFallback();
            }
        });
        return "";
    }

    @SuppressLint("WrongConstant")
    public String loadColors() {
        showList();
        final String baseUrl = prefs.getString("BASE_URL", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("value", "Get_Colors");
        client.post(baseUrl + "GetData." + "php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                new ColorLoadTask(new String(response), baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (categoryList.size() <= 0) showFallback();
            }
        });
        return "";
    }

    @SuppressLint("WrongConstant")
    public void showList() {
        emptyLayout.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void loadMore() {
        try {
            int start = visibleList.size();
            moreLayout.setVisibility(View.VISIBLE);
            moreProgress.setVisibility(View.VISIBLE);
            // Pages of four. Example with totalCount 10: calls add indices 0-3 and then 4-7,
            // leaving loadedCount at 8; the next call fails 8 + 4 <= 10, so the second branch adds
            // 8 and 9, sets loadedCount to 10 and ends paging.
            if (totalCount >= 4 && (loadedCount + 4 <= totalCount)) {
                for (int i = loadedCount; i < loadedCount + 4; i++) {
                    visibleList.add(categoryList.get(i));
                }
                loadedCount = loadedCount + 4;
            } else if (totalCount >= 4) {
                for (int i = loadedCount; i < totalCount; i++) {
                    visibleList.add(categoryList.get(i));
                }
                loadedCount = totalCount;
                exhausted = true;
            } else {
                for (int i = 0; i < totalCount; i++) {
                    visibleList.add(categoryList.get(i));
                }
                exhausted = true;
            }
            // start is the size before this slice, so the range covers only the new rows.
            categoryAdapter.notifyItemRangeInserted(start, visibleList.size() - start);
            // One second later the last row is rebound and the more-loading indicator hidden. The
            // Handler posts to the looper of the calling thread, which is the UI thread for every
            // caller in this class.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleList.size() != 0)
                        categoryAdapter.notifyItemChanged(visibleList.size() - 1);
                    moreLayout.setVisibility(View.GONE);
                    moreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showFallback() {
        if (activity == null || activity.isFinishing())
            return;
        loadingBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            try {
                if (activity != null && NetworkUtils.isNetworkAvailable(activity))
                    if (categoryList.size() == 0) {
                        loadColors();
                        loadCategories();
                    }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Parses the category response off the UI thread into categoryList, then starts paging on the
     * UI thread. It writes the fragment's fields from the background thread and reads them in
     * onPostExecute, and loading stays true throughout so the scroll listener cannot page a
     * half-built list.
     */
    public class CategoryLoadTask extends AsyncTask<String, String, String> {
        public String json;
        public String baseUrl;
        /**
         * Exposed so ShowFallbackRunnable can reach the owning fragment.
         */
        public final ThemeFragment fragment = ThemeFragment.this;

        public CategoryLoadTask(final String json, final String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... params) {

            // A null body ends paging. The fallback has to go through runOnUiThread because views
            // cannot be changed from this background thread.
            if (json == null) {
                exhausted = true;
                if (categoryList.size() <= 0)
                    try {
                        activity.runOnUiThread(new ShowFallbackRunnable(this));
                    } catch (Exception ignored) {
                    }
                return null;
            }

            try {
                JSONArray jsonArray = new JSONObject(json).getJSONArray("category_list");
                // Provisional count; onPostExecute recounts it once any Ads entries have been
                // inserted.
                totalCount = jsonArray.length();
                if (jsonArray.length() < 1) {
                    exhausted = true;
                    return null;
                }
                exhausted = false;
                // A new list is built and swapped in rather than the old one being cleared in
                // place.
                categoryList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    categoryList.add(new CategoryItem(jsonObject1.getString("cat_name"), (baseUrl + jsonObject1.getString("preview_img"))));
                }

                // Ads entries are added only when the CatFragNative preference is set and ads have
                // not been removed. One goes at index 0, then one at each later index that is a
                // multiple of ad_position. Each insert shifts the items after it, and the loop
                // bound grows with the list. Example with ad_position 3 and categories A to E:
                // Ads, A, B, Ads, C, D, Ads, E.
                if (!prefs.getString("CatFragNative", "none").equals("none") &&
                        categoryList.size() >= 1 && !adHelper.isRemoveAds()) {
                    CategoryItem adCatItem = new CategoryItem("Ads", "");
                    categoryList.add(0, adCatItem);
                    if (categoryList.size() >= context.getResources().getInteger(R.integer.ad_position)) {
                        for (int i = 1; i < categoryList.size(); i++) {
                            if (i % context.getResources().getInteger(R.integer.ad_position) == 0) {
                                CategoryItem adCatItem1 = new CategoryItem("Ads", "");
                                categoryList.add(i, adCatItem1);
                            }
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String file_url) {
            // Back on the UI thread. totalCount is recounted from categoryList so Ads entries are
            // paged too: five categories with three Ads give 8, shown as two pages of four.
            loading = false;
            loadingBar.setVisibility(View.GONE);
            if (categoryList.size() == 0) {
                totalCount = 0;
                showFallback();
            } else {
                showList();
                totalCount = categoryList.size();
                loadMore();
            }
        }
    }

    /**
     * Parses the color response into colorList and, if the fragment is still attached, binds a new
     * ColorAdapter to colorRecycler.
     */
    public class ColorLoadTask extends AsyncTask<String, String, String> {
        public String json;
        public String baseUrl;

        public ColorLoadTask(final String json, final String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared before parsing so a failed parse leaves no stale colors.
            colorList = new ArrayList<>();
        }

        @Override
        public String doInBackground(String... params) {
            JSONArray jsonArray = null;
            if (json == null) {
                // A null body also sets exhausted, which stops category paging.
                exhausted = true;
                return null;
            }
            try {
                jsonArray = new JSONObject(json).getJSONArray("color_list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            colorList = new ArrayList<>();
            if (jsonArray == null) {
                return null;
            }
            // Each entry is parsed on its own, so a missing key skips only that entry.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    colorList.add(new StringPair(json.getString("color_name"), baseUrl + (json.getString("preview_img"))));
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String file_url) {
            try {
                // isAdded stops binding after the fragment has left its activity. An empty list
                // keeps whatever adapter colorRecycler already has.
                if (!isAdded()) return;
                if (colorList.size() == 0) return;
                if (colorList != null) {
                    colorAdapter = new ColorAdapter(activity, colorList);
                    if (colorRecycler != null && colorAdapter != null) {
                        colorRecycler.setAdapter(colorAdapter);
                        return;
                    }
                }
                // Reached only when colorRecycler is null, since colorAdapter was just assigned.
                showFallback();
            } catch (Exception ignored) {
            }
        }
    }
}
