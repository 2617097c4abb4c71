/*
 * Shows groups of theme images as list rows, each a titled four-column grid, and applies a chosen
 * set of key images to the DIY keyboard preview. The constructor keeps the context, inflater and
 * settings, opens a preferences editor and stores itself in a static field. getView builds one row
 * per group map and fills a ProgressImageAdapter with that group's image list.
 * applySdcardSelection needs the path and bitmap fields set beforehand. It saves the paths to
 * preferences, reveals the keyboard editor if hidden, schedules image loading after 200 ms and
 * puts the bitmaps on the toolbar icons at once.
 */
package app.diy.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import tabs.DiyAdapterConfig;
import prefs.PrefsProvider;
import storage.StoragePaths;
import app.prefs.LoadKeyImagesWithContextTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class KeyboardThemeAdapter extends ArrayAdapter {
    public Bitmap keyUnpressedBitmap;
    public Bitmap keyPressedBitmap;
    public Bitmap sideUnpressedBitmap;
    public Bitmap sidePressedBitmap;
    public Bitmap spaceUnpressedBitmap;
    public Bitmap spacePressedBitmap;
    public Bitmap popupBackgroundBitmap;
    public Bitmap topBackgroundBitmap;
    public Bitmap shiftBitmap;
    public Context context;
    /**
     * Each element is a map from a group title to that group's image list; getView reads only the
     * last entry it iterates.
     */
    public List<Map<String, List<Object>>> groups = new ArrayList();
    public LayoutInflater inflater;
    public View.OnClickListener clickListener;
    public FileInputStream inputStream;
    public Map<String, String> settings;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Overwritten by every constructor call, so it refers to the most recently built adapter.
     */
    public static KeyboardThemeAdapter instance;
    public String keyUnpressedBitmapPath;
    public String keyPressedBitmapPath;
    public String sideUnpressedBitmapPath;
    public String sidePressedBitmapPath;
    public String spaceUnpressedPath;
    public String spacePressedPath;
    public String popupBackgroundPath;
    public String topBackgroundPath;

    // Stores the selected key images and shows them in the DIY keyboard preview.
    public void applySdcardSelection(String keyImagePrefFolder) {
        // The eight paths go to temporary keys through this adapter's editor and are committed
        // together below.
        prefsEditor.putString("key_presed_bitmap_tmp", this.keyPressedBitmapPath);
        prefsEditor.putString("key_unpresed_bitmap_tmp", this.keyUnpressedBitmapPath);
        prefsEditor.putString("side_unpresed_bitmap_tmp", this.sideUnpressedBitmapPath);
        prefsEditor.putString("sidekey_presed_bitmap_tmp", this.sidePressedBitmapPath);
        prefsEditor.putString("spacekey_unpresed_tmp", this.spaceUnpressedPath);
        prefsEditor.putString("spacekey_presed_tmp", this.spacePressedPath);
        prefsEditor.putString("popup_bg_tmp", this.popupBackgroundPath);
        prefsEditor.putString("top_bg_tmp", this.topBackgroundPath);
        // Records that a key set was chosen and that its source is "sdcard".
        prefsEditor.putBoolean("key_select", true);
        prefsEditor.putString("from_key", "sdcard");
        LEDDiyActivity.loadTabPage("from_key");
        prefsEditor.commit();
        Context context = this.context;
        LEDDiyActivity ledDiyActivity = (LEDDiyActivity) context;
        // The paths are copied to locals so the activity fields and the delayed task both get the
        // values as of this call.
        String keyUnpressedBitmapPathCopy = this.keyUnpressedBitmapPath;
        String keyPressedBitmapPathCopy = this.keyPressedBitmapPath;
        String sideUnpressedBitmapPathCopy = this.sideUnpressedBitmapPath;
        String sidePressedBitmapPathCopy = this.sidePressedBitmapPath;
        String spaceUnpressedPathCopy = this.spaceUnpressedPath;
        String spacePressedPathCopy = this.spacePressedPath;
        String popupBackgroundPathCopy = this.popupBackgroundPath;
        String topBackgroundPathCopy = this.topBackgroundPath;
        // Only six of the eight paths are copied onto the activity; the popup and top background
        // paths reach only the delayed task.
        ledDiyActivity.bgFilePath = keyUnpressedBitmapPathCopy;
        ledDiyActivity.bgNameTmp = keyPressedBitmapPathCopy;
        ledDiyActivity.bgPreviewPath = sideUnpressedBitmapPathCopy;
        ledDiyActivity.sideKeyPressedPath = sidePressedBitmapPathCopy;
        ledDiyActivity.keyNameTmp = spaceUnpressedPathCopy;
        ledDiyActivity.spaceKeyPressedPath = spacePressedPathCopy;
        // The layout changes from the main container to the keyboard editor only when the keyboard
        // is hidden; if it is already visible, nothing here changes.
        if (LEDDiyActivity.keyboardContainer.getVisibility() == View.GONE) {
            StoragePaths.keyboardHidden = false;
            LEDDiyActivity.keyboardContainer.setVisibility(View.VISIBLE);
            ledDiyActivity.doneIconView.setVisibility(View.VISIBLE);
            ledDiyActivity.toolbarContainer.setVisibility(View.VISIBLE);
            ledDiyActivity.mainContainer.setVisibility(View.GONE);
            ledDiyActivity.homeIconView.setVisibility(View.GONE);
            // The bottom bar's visibility follows the StoragePaths.showBottomBar flag.
            if (StoragePaths.showBottomBar) {
                LEDDiyActivity.bottomBar.setVisibility(View.VISIBLE);
            } else {
                LEDDiyActivity.bottomBar.setVisibility(View.GONE);
            }
        }
        // Saved through the activity's static editor, which is separate from the adapter's editor
        // committed above.
        LEDDiyActivity.prefsEditor.putString("keyPath", keyImagePrefFolder);
        LEDDiyActivity.prefsEditor.commit();

        // A Handler made without a Looper uses the calling thread's Looper, so this method must
        // run on a Looper thread; the task runs about 200 ms later, after the layout changes
        // above.
        new android.os.Handler().postDelayed(
                new LoadKeyImagesWithContextTask(
                        ledDiyActivity, keyUnpressedBitmapPathCopy, keyPressedBitmapPathCopy,
                        sideUnpressedBitmapPathCopy, sidePressedBitmapPathCopy,
                        spaceUnpressedPathCopy, spacePressedPathCopy,
                        popupBackgroundPathCopy, topBackgroundPathCopy, context),
                200L);

        Log.w("msg", "bg_temp1==");

        // While the delayed task loads images from the paths, the bitmaps already held in fields
        // are shown immediately.
        LEDDiyActivity ledDiyActivity2 = (LEDDiyActivity) this.context;
        Bitmap sideUnpressedBitmapCopy = this.sideUnpressedBitmap;
        Bitmap sidePressedBitmapCopy = this.sidePressedBitmap;
        Bitmap keyPressedBitmapCopy = this.keyPressedBitmap;
        Bitmap keyUnpressedBitmapCopy = this.keyUnpressedBitmap;
        Bitmap spaceUnpressedBitmapCopy = this.spaceUnpressedBitmap;
        Bitmap spacePressedBitmapCopy = this.spacePressedBitmap;
        Bitmap popupBackgroundBitmapCopy = this.popupBackgroundBitmap;
        Bitmap topBackgroundBitmapCopy = this.topBackgroundBitmap;
        Objects.requireNonNull(ledDiyActivity2);
        // Old backgrounds on three icons, and the old image on T, are cleared before the new
        // bitmaps are set.
        LEDDiyActivity.toolbarIconR.setBackground(null);
        LEDDiyActivity.toolbarIconQ.setBackground(null);
        LEDDiyActivity.toolbarIconT.setBackground(null);
        LEDDiyActivity.toolbarIconT.setImageBitmap(null);

        // Each icon has its own try, so a failure on one shows its drawable fallback without
        // skipping the others.
        try {
            LEDDiyActivity.toolbarIconQ.setImageBitmap(sideUnpressedBitmapCopy);
        } catch (Exception e) {
            LEDDiyActivity.toolbarIconQ.setImageResource(R.drawable.nowtext);
        }

        try {
            LEDDiyActivity.toolbarIconR.setImageBitmap(sidePressedBitmapCopy);
        } catch (Exception e) {
            LEDDiyActivity.toolbarIconR.setImageResource(R.drawable.nowtext_off);
        }

        try {
            LEDDiyActivity.toolbarIconS.setImageBitmap(keyPressedBitmapCopy);
        } catch (Exception e) {
            LEDDiyActivity.toolbarIconS.setImageResource(R.drawable.brushtxt);
        }

        try {
            LEDDiyActivity.toolbarIconT.setImageBitmap(keyUnpressedBitmapCopy);
        } catch (Exception e) {
            LEDDiyActivity.toolbarIconT.setImageResource(R.drawable.nowimage);
        }

        // These four share one try with no fallback: an exception stops the remaining assignments
        // and is ignored.
        try {
            LEDDiyActivity.closeIconView.setImageBitmap(spaceUnpressedBitmapCopy);
            LEDDiyActivity.backgroundIconView.setImageBitmap(spacePressedBitmapCopy);
            LEDDiyActivity.effectPreviewIcon.setImageBitmap(popupBackgroundBitmapCopy);
            LEDDiyActivity.sparkleIconView.setImageBitmap(topBackgroundBitmapCopy);
        } catch (Exception e) {
        }
    }

    /**
     * The list becomes both the ArrayAdapter's data, using resource id i, and groups, so getCount
     * and getItem read it directly.
     */
    public KeyboardThemeAdapter(LayoutInflater inflater, Context context2, DiyAdapterConfig diyAdapterConfig, int i, List<Map<String, List<Object>>> list, Map<String, String> map, int i2, View.OnClickListener onClickListener) {
        super(context2, i, list);
        List<String> arrayList = new ArrayList();
        Map<String, List<String>> groupedImagesMap = new LinkedHashMap();
        Map<String, List<Object>> tmpGroups = new LinkedHashMap();
        // Set before the try, so instance refers to this adapter even if the setup below throws.
        instance = this;
        this.groups = list;
        // Any exception here is swallowed, which can leave later fields such as prefsEditor unset.
        try {
            this.context = context2;
            this.inflater = inflater;
            this.clickListener = null;
            this.settings = map;
            prefsEditor = PrefsProvider.getPreferences(context2).edit();
            ProgressDialog progressDialog = new ProgressDialog(context);
        } catch (Exception e) {
        }
    }

    /**
     * Counts one row per group map.
     */
    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int i) {
        return this.groups.get(i);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        String str = "hhhh";
        // The themes directory is created on every row build if it is missing; mkdir creates only
        // the last level, so its parent must already exist.
        if (!new File(StoragePaths.getThemesDir()).exists()) {
            new File(StoragePaths.getThemesDir()).mkdir();
        }
        LayoutInflater inflater2 = this.inflater;
        // A fresh row is inflated on each call, and the passed-in view is not used.
        View inflate = inflater2.inflate(R.layout.listitem, null);
        final RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.frame_container);
        // Four columns, vertical orientation, not reversed; with every span equal to 1, ten images
        // fill three grid rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 4, 1, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        // The group map must be a HashMap, or this cast throws ClassCastException.
        HashMap hashMap = (HashMap) this.groups.get(i);
        List list = null;
        // After the loop, str and list hold the last entry iterated; a one-entry map gives its
        // single group, and an empty map leaves list null.
        for (Map.Entry entry : (java.util.Set<Map.Entry>) hashMap.entrySet()) {
            str = (String) entry.getKey();
            list = new ArrayList();
            list = (List) hashMap.get(str);
        }
        // The title and grid are filled only when an entry was found; otherwise the row is
        // returned as inflated.
        if (list != null) {
            ((LEDTextViewSubTitle) inflate.findViewById(R.id.group_title)).setText(str);
            ProgressImageAdapter progressImageAdapter = new ProgressImageAdapter(this.context, list);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(progressImageAdapter);
            progressImageAdapter.notifyDataSetChanged();
            // The scroll is posted so it runs after the grid is laid out, which starts the grid at
            // the first image.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
        return inflate;
    }
}
