/*
 * RecyclerView adapter for the installed keyboard themes. It binds each theme's thumbnail, GIF
 * preview, selection mark and delete/share buttons, and wires their click handlers. A row click
 * resets some font, sound and external-resource preferences. It then opens a ThemePreviewDialog,
 * or a "not installed" sheet for apk themes whose package is absent. Applying, editing or
 * cancelling in the preview calls showThemeClickAd, whose ad choice rotates through state kept in
 * the same SharedPreferences that showThemePreview reads when preloading ads. The adapter tracks
 * the holder showing the check mark in selectedHolder and keeps it in line with ThemeManager's
 * current theme.
 */
package app.theme.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;

import app.diff.SoundListDiffCallback;
import app.prefs.ConfirmDialogListener;
import app.setup.SetupGuardActivity;

import ralrilin.ThemePreviewDialog;

import themepackages.PackageThemeAdapter;
import viewholder.ThemeViewHolder;
import prefs.PrefsProvider;
import ads.AdManager;
import uiutils.ToastUtils;
import utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class ThemeListAdapter extends PackageThemeAdapter<MyLEDInstalledThemeDescription> {

    /**
     * Holder whose selectedIcon is currently visible; null when no bound row is marked. It changes
     * only through setSelectedHolder.
     */
    public ThemeViewHolder selectedHolder = null;

    /**
     * Built once in the constructor. showThemePreview preloads ads on it and showThemeClickAd
     * shows them.
     */
    public AdManager adManager;

    public SharedPreferences prefs;

    /**
     * A single editor is reused for every ad-rotation write in showThemeClickAd, so those puts
     * accumulate on it until its commit call.
     */
    public SharedPreferences.Editor prefsEditor;


    /**
     * Assigns the inherited activity field before building AdManager, because the AdManager
     * constructor is passed this.activity.
     */
    public ThemeListAdapter(SetupGuardActivity activity, List<MyLEDInstalledThemeDescription> items) {
        super(activity, items);
        this.activity = activity;
        // The preference file name comes from PrefsProvider, so the row-click handler and both ad
        // methods read and write that same file.
        this.prefs = activity.getSharedPreferences(PrefsProvider.getPrefsName(activity), Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        this.adManager = new AdManager(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
        // Every view type gets a ThemeViewHolder inflated from gallery_theme_item. The parent is
        // passed but not attached, as RecyclerView requires.
        return new ThemeViewHolder(context, LayoutInflater.from(pParent.getContext()).inflate(R.layout.gallery_theme_item, pParent, false));
    }

    /**
     * Shows one full-screen ad based on the "ThemeClickFull" string. "admob", "fb" and "adx"
     * always show the same network. "ad-adx", "both" and "tripple" rotate between networks using
     * "ThemeClickFullAds1". Any other value, including the default "none", shows nothing.
     */
    public static void showThemeClickAd(ThemeListAdapter adp) {
        if (adp.prefs.getString("ThemeClickFull", "none").equals("admob")) {
            adp.adManager.showAdmob();
        } else if (adp.prefs.getString("ThemeClickFull", "none").equals("fb")) {
            adp.adManager.showFacebook();
        } else if (adp.prefs.getString("ThemeClickFull", "none").equals("adx")) {
            adp.adManager.showAdx();
        } else {
            // Rotating modes: the current ad is chosen from the stored flag, and the flag is
            // flipped for the next call.
            if (adp.prefs.getString("ThemeClickFull", "none").equals("ad-adx")) {
                // With the default flag of true, the first call stores false and shows Admob. The
                // second call sees false, stores true and shows Adx, so the two alternate.
                if (!adp.prefs.getBoolean("ThemeClickFullAds1", true)) {
                    adp.prefsEditor.putBoolean("ThemeClickFullAds1", true);
                    adp.adManager.showAdx();
                } else {
                    adp.prefsEditor.putBoolean("ThemeClickFullAds1", false);
                    adp.adManager.showAdmob();
                }
            } else if (adp.prefs.getString("ThemeClickFull", "none").equals("both")) {
                // With the default flag of true, the first call stores false and shows Admob. The
                // next call stores true and shows Facebook, and so on alternately.
                if (adp.prefs.getBoolean("ThemeClickFullAds1", true)) {
                    adp.prefsEditor.putBoolean("ThemeClickFullAds1", false);
                    adp.adManager.showAdmob();
                } else {
                    adp.prefsEditor.putBoolean("ThemeClickFullAds1", true);
                    adp.adManager.showFacebook();
                }
            } else if (adp.prefs.getString("ThemeClickFull", "none").equals("tripple")) {

                // The "ad-adx" and "both" branches store this same key as a boolean.
                // clearIfNotType runs before the key is read here as a String.
                PrefsProvider.clearIfNotType(adp.prefs, "ThemeClickFullAds1", String.class);
                // Three-step cycle starting from the default "admob": Admob (next "adx"), then Adx
                // (next "fb"), then Facebook (next "admob"). An unrecognised stored string shows
                // no ad and writes nothing.
                if (adp.prefs.getString("ThemeClickFullAds1", "admob").equals("admob")) {
                    adp.prefsEditor.putString("ThemeClickFullAds1", "adx");
                    adp.adManager.showAdmob();
                } else if (adp.prefs.getString("ThemeClickFullAds1", "admob").equals("adx")) {
                    adp.prefsEditor.putString("ThemeClickFullAds1", "fb");
                    adp.adManager.showAdx();
                } else if (adp.prefs.getString("ThemeClickFullAds1", "admob").equals("fb")) {
                    adp.prefsEditor.putString("ThemeClickFullAds1", "admob");
                    adp.adManager.showFacebook();
                }

            } else {
                // An unknown mode leaves here, so only the three rotating modes reach the writes
                // below.
                return;
            }
            // Persists the rotation state put on prefsEditor above. The single-network modes never
            // reach this and store no state.
            adp.prefsEditor.commit();
            adp.prefsEditor.apply();
        }
    }

    /**
     * Bottom sheet offered when an apk-based theme's package is missing or unnamed. Install opens
     * the store (ThemeActionClickListener mode 1), Delete goes to DialogNavigationListener and
     * Cancel just dismisses (DISMISS_GIF is mode 0).
     */
    public static void showNotInstalledDialog(ThemeListAdapter adapter, MyLEDInstalledThemeDescription theme) {

        try {
            CFAlertDialog.Builder alertDialogBuilder = new CFAlertDialog.Builder(adapter.context);
            alertDialogBuilder.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
            alertDialogBuilder.setTitle("Apk Not Installed.");
            alertDialogBuilder.setMessage("This Apk Does not Installed on Your Device.");
            // Not cancelable, so the sheet closes only through one of its three buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.addButton("Install", -1, adapter.context.getResources().getColor(2131099914), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new ThemeActionClickListener(adapter,theme,1));
            alertDialogBuilder.addButton("Delete", -1, adapter.context.getResources().getColor(2131100580), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogNavigationListener(theme));
            alertDialogBuilder.addButton("Cancel", -1, adapter.context.getResources().getColor(2131100476), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissGifClickListener.DISMISS_GIF);
            alertDialogBuilder.show();
        } catch (Exception e) {
            Toast.makeText(adapter.context.getApplicationContext(), "Something Went to Wrong! Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the preview dialog for a tapped row. It picks the preview image, preloads ads for the
     * configured mode, attaches the apply, edit and cancel callbacks, and decides whether editing
     * is offered.
     */
    public void showThemePreview(final ThemeViewHolder holder, final MyLEDInstalledThemeDescription theme) {

        String path;
        boolean isDefaultTheme;
        // Default themes use the thumbnail URI string as-is. Other themes look for a larger
        // preview next to the thumbnail.
        if (holder.theme.from.equals("default")) {
            path = holder.theme.getThumbnailUri() + "";
            isDefaultTheme = true;
        } else {
            File imageFile = new File(holder.theme.getThumbnailUri().getPath());
            // Example: a thumbnail at /t/neon/thumb.png gives /t/neon/ThemePreview.webp; if that
            // file does not exist, the thumbnail path itself is used.
            path = imageFile.getParent() + "/ThemePreview.webp";
            if (!new File(path).exists()) {
                path = holder.theme.getThumbnailUri().getPath();
            }
            isDefaultTheme = false;
        }

        // Preloads the same networks that showThemeClickAd may show for each "ThemeClickFull"
        // mode, so an ad can be ready when a callback fires. "none" or unknown values load
        // nothing.
        if (this.prefs.getString("ThemeClickFull", "none").equals("admob")) {
            this.adManager.loadAdmob(this.activity, this.activity);
        } else if (this.prefs.getString("ThemeClickFull", "none").equals("fb")) {
            this.adManager.loadFacebook(this.activity, this.activity);

        } else if (this.prefs.getString("ThemeClickFull", "none").equals("adx")) {
            this.adManager.loadAdx(this.activity, this.activity);
        } else if (this.prefs.getString("ThemeClickFull", "none").equals("ad-adx")) {
            this.adManager.loadAdmob(this.activity, this.activity);
            this.adManager.loadAdx(this.activity, this.activity);

        } else if (this.prefs.getString("ThemeClickFull", "none").equals("both")) {
            this.adManager.loadAdmob(this.activity, this.activity);
            this.adManager.loadFacebook(this.activity, this.activity);

        } else if (this.prefs.getString("ThemeClickFull", "none").equals("tripple")) {

            this.adManager.loadAdmob(this.activity, this.activity);
            this.adManager.loadAdx(this.activity, this.activity);
            this.adManager.loadFacebook(this.activity, this.activity);


        }


        // The image path and the default-theme flag chosen above go into the dialog, with the
        // placeholder drawable as its fallback image.
        ThemePreviewDialog previewDialog = new ThemePreviewDialog(this.activity, path, "", isDefaultTheme, false, R.drawable.placeholder);
        //set title of dialog
        previewDialog.title = holder.theme.name;
        //whether current theme is selected
        ThemePreviewDialog.isShown = isCurrentTheme(holder.theme);
        //set apply listener
        previewDialog.applyListener = new ThemePreviewDialog.ApplyCallback() {
            // Runs when the user applies from the preview; it ends by calling showThemeClickAd on
            // every path.
            @Override
            public void onApply(ThemePreviewDialog dialog) {
                // isShown is a static field set just before the dialog opens, so it reports
                // whether this theme was already current at that moment.
                if (ThemePreviewDialog.isShown) {
                    Toast.makeText(activity, "Already Applied...!", Toast.LENGTH_SHORT).show();

                } else {
                    // Checked again because the current theme may have changed while the dialog
                    // was open.
                    if (isCurrentTheme(holder.theme)) {
                        ToastUtils.showToast(context, context.getString(R.string.label_currently_applied));
                    } else {
                        // prepareApply is called before applyTheme. The check mark moves to this
                        // row and is animated only when applyTheme returns true.
                        ThemeManager.getInstance().prepareApply();
                        if (ThemeManager.getInstance().applyTheme(holder.theme)) {
                            setSelectedHolder(holder);
                            ToastUtils.animateView(holder.selectedIcon, null, true, holder.selectedIcon.getWidth() / 2, holder.selectedIcon.getHeight() / 2, -1);
                            holder.selectedIcon.setVisibility(View.VISIBLE);
                        }
                        // Rebinds all rows whether or not the apply succeeded, so every row's
                        // selected icon matches isCurrentTheme again.
                        notifyDataSetChanged();
                    }
                }
                showThemeClickAd(ThemeListAdapter.this);

            }
        };
        //set Edit Listener
        previewDialog.editListener = new ThemePreviewDialog.EditCallback() {
            // Opens LEDDiyActivity in edit mode, passing the theme description under "theme_desc"
            // with "fromTheme" set to "sdcard", then shows an ad.
            @Override
            public void onEdit(ThemePreviewDialog dialog) {
                Intent intent = new Intent(context, LEDDiyActivity.class);
                intent.putExtra("thmeEdit", true);
                intent.putExtra("fromTheme", "sdcard");
                intent.putExtra("theme_desc", holder.theme);
                context.startActivity(intent);
                showThemeClickAd(ThemeListAdapter.this);

            }
        };
        // Cancelling shows an ad only when the "ShowBannerOnKeyboard" preference is true.
        previewDialog.cancelListener = new ThemePreviewDialog.CancelCallback() {
            @Override
            public void onCancel(ThemePreviewDialog dialog) {
                if (prefs.getBoolean("ShowBannerOnKeyboard", false)) {
                    showThemeClickAd(ThemeListAdapter.this);

                }
            }
        };


        // Default themes never offer editing. For others, the editable flag comes from the theme's
        // resources.json.
        boolean showEdit = theme.from.equals("default") ? false : true;
        boolean isAppliedTheme = isCurrentTheme(holder.theme);
        if (!showEdit) {
            previewDialog.showDialog(isAppliedTheme, showEdit);
        } else {
            ThemeInstaller.initialize();
            //treated as editable unless resources.json says otherwise
            boolean isRGBEditable = true;
            // The cast assumes every non-default theme is an LEDInstalledThemeDescription with a
            // directory path. It sits outside the try, so a failed cast is not caught here.
            String path1 = ((LEDInstalledThemeDescription) theme).path;
            try {
                String responseString = null;
                JSONObject mainObject = null;
                //Load Json file
                try {
                    // Reads resources.json from the theme directory in one read sized by
                    // available(). On failure responseString stays null.
                    InputStream is = new FileInputStream(new File(path1, "resources.json"));
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    responseString = new String(buffer, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // If the file could not be read, mainObject is null and the next line throws. A
                // missing "isRgbEditable" key also throws. In both cases the outer catch keeps
                // isRGBEditable at true.
                mainObject = responseString != null ? new JSONObject(responseString) : null;
                isRGBEditable = mainObject.getBoolean("isRgbEditable");
            } catch (Exception e) {

            }
            // The second argument decides whether the dialog offers editing.
            previewDialog.showDialog(isAppliedTheme, isRGBEditable);
        }
    }

    /**
     * Supplies the diff callback, a SoundListDiffCallback over the old and new theme lists.
     */
    @Override
    public DiffUtil.Callback createDiffCallback(List<MyLEDInstalledThemeDescription> pOldList, List<MyLEDInstalledThemeDescription> pNewList) {
        return new SoundListDiffCallback(pOldList, pNewList);
    }

    @Override
    public void submitList(List<MyLEDInstalledThemeDescription> list) {
        // Before the new list goes in, a marked holder whose theme is no longer current is
        // cleared, hiding its check mark.
        if (selectedHolder != null && !isCurrentTheme(selectedHolder.theme)) {
            setSelectedHolder(null);
        }
        super.submitList(list);
    }

    /**
     * Compares by equals against ThemeManager's current theme; returns false when no theme is
     * current.
     */
    public final boolean isCurrentTheme(final MyLEDInstalledThemeDescription theme) {
        MyLEDInstalledThemeDescription currentTheme = ThemeManager.getInstance().getCurrentTheme();
        return currentTheme != null && currentTheme.equals(theme);
    }

    /**
     * Moves the single check mark: hides it on the previous holder, then shows it on the new one.
     * Passing null only clears it.
     */
    @SuppressLint("WrongConstant")
    public void setSelectedHolder(final ThemeViewHolder holder) {
        if (selectedHolder != null) {
            selectedHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        selectedHolder = holder;
        if (holder != null) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder pHolder, final int pPosition) {
        // Only ThemeViewHolder rows are bound; any other holder type is left untouched.
        if (pHolder instanceof ThemeViewHolder) {
            final ThemeViewHolder holder = (ThemeViewHolder) pHolder;


            final
            MyLEDInstalledThemeDescription theme = items.get(pPosition);

            // The holder keeps its theme so that the preview and the delete check read the row's
            // current item after recycling.
            holder.theme = theme;


            holder.badgeView.setVisibility(View.VISIBLE);


            // The small GIF preview is expected in the same directory as the thumbnail.
            Uri Gifuri = holder.theme.getThumbnailUri();
            // Example: thumbnail path /t/neon/thumb.png is cut after the last slash and becomes
            // /t/neon/DiySmallPreview.gif.
            File file = new File(Gifuri.getPath().substring(0, Gifuri.getPath().lastIndexOf("/") + 1) + "DiySmallPreview.gif");

            // Visibility follows whether the GIF file exists. Glide still loads the path either
            // way, showing the placeholder when it is missing.
            if (file.exists()) {
                holder.gifPreview.setVisibility(View.VISIBLE);
            } else {
                holder.gifPreview.setVisibility(View.INVISIBLE);

            }
            Glide.with(context).load(file.getAbsoluteFile()).placeholder(R.drawable.placeholder).into(holder.gifPreview);


            Glide.with(context).load(holder.theme.getThumbnailUri()).placeholder(R.drawable.placeholder).into(holder.thumbnailView);
            // Set on every bind because holders are recycled, so a reused row must not keep
            // another theme's check mark.
            holder.selectedIcon.setVisibility(isCurrentTheme(theme) ? View.VISIBLE : View.INVISIBLE);

            // Only "sdcard" themes can be deleted. "default" and "assets" themes hide the delete
            // button. All three show the share button.
            if (theme.from.equals("sdcard")) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.VISIBLE);
            } else if (holder.theme.from.equals("default") || holder.theme.from.equals("assets")) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.VISIBLE);
            }


                holder.nameView.setText(theme.name);


            // Row tap: reset preferences first, then open either the preview or the not-installed
            // sheet. Themes that are not LEDInstalledThemeDescription get only the preference
            // writes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Font and sound are reset to Default only for diy_simple and assets themes.
                    // The four external flags are cleared for every theme. Each write is
                    // committed synchronously before the preview opens.
                    if (theme.from.equals("diy_simple") || theme.from.equals("assets")) {
                        //Set default sound/font

                        prefs.edit().putString("curr_font", "Default").commit();
                        prefs.edit().putString("fontfrom", "Default").commit();
                        prefs.edit().putString("curr_sound", "Default").commit();
                        prefs.edit().putString("soundfrom", "Default").commit();

                    }
                    // These four external flags are cleared for every theme, not just for
                    // diy_simple and assets.
                    prefs.edit().putBoolean("isFontExternal", false).commit();
                    prefs.edit().putBoolean("isSoundExternal", false).commit();
                    prefs.edit().putBoolean("isBgExternal", false).commit();

                    prefs.edit().putBoolean("isSwipeColorExternal", false).commit();

                    if (theme instanceof LEDInstalledThemeDescription) {

                        String packageName = ((LEDInstalledThemeDescription) theme).packageName;
                        String resType = ((LEDInstalledThemeDescription) theme).resType;
                        // An apk theme opens the preview only when its package name is non-empty
                        // and installed; otherwise the not-installed sheet appears. Any other
                        // resType goes straight to the preview.
                        if ((resType != null && resType.equals("apk"))) {
                            //apk based themes

                            if ((packageName != null) && !packageName.equals("")) {

                                String appPkgName = packageName;
                                boolean isPkgInstalled = NetworkUtils.isPackageInstalled(context.getPackageManager(), appPkgName);
                                if (isPkgInstalled) {
                                    showThemePreview(holder, theme);

                                } else {

                                    showNotInstalledDialog(ThemeListAdapter.this, theme);

                                }
                            } else {

                                showNotInstalledDialog(ThemeListAdapter.this, theme);

                            }
                        } else {
                            //normal themes

                            showThemePreview(holder, theme);


                        }


                    }
                }
            });
            // Delete tap: refuses to delete the applied theme. Otherwise it asks before
            // uninstalling (apk themes) or deleting files (others).
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The applied theme cannot be deleted; the user gets an error toast instead.
                    if (isCurrentTheme(holder.theme)) {
                        ToastUtils.showToast(context, context.getString(R.string.label_delete_error));
                    } else {


                        if (theme instanceof LEDInstalledThemeDescription) {

                            //apk based themes are uninstalled, other themes are deleted
                            String  packageName = ((LEDInstalledThemeDescription) theme).packageName;
                            String resType = ((LEDInstalledThemeDescription) theme).resType;
                            // Apk themes live in a separate package, so deleting means
                            // uninstalling that package through ConfirmDialogListener. A missing
                            // or unnamed package leads to the not-installed sheet.
                            if ((resType != null && resType.equals("apk"))) {
                                if (packageName != null && !packageName.equals("")) {
                                    String appPkgName = packageName;
                                    boolean isPkgInstalled = NetworkUtils.isPackageInstalled(context.getPackageManager(), appPkgName);
                                    if (isPkgInstalled) {

                                        try {

                                            CFAlertDialog.Builder dialog = new CFAlertDialog.Builder(context);
                                            dialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                                            dialog.setTitle("Uninstall Theme");
                                            dialog.setMessage(context.getResources().getString(R.string.confirm_delete_apk_based_theme));
                                            dialog.addButton("Delete", -1, context.getResources().getColor(R.color.blue400), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new ConfirmDialogListener(ThemeListAdapter.this, appPkgName));
                                            // CLOSE only dismisses, leaving the package installed.
                                            dialog.addButton("Cancel", -1, context.getResources().getColor(R.color.red500), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, CloseDialogClickListener.CLOSE);
                                            dialog.show();
                                        } catch (Exception e) {
                                            //if the alert cannot be shown, open the system uninstall screen instead
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_DELETE);
                                                intent.setData(Uri.parse("package:" + appPkgName));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } catch (Exception e1) {
                                            }
                                        }

                                    } else {

                                        showNotInstalledDialog(ThemeListAdapter.this, theme);

                                    }


                                } else {

                                    showNotInstalledDialog(ThemeListAdapter.this, theme);

                                }


                            } else {

                                // Non-apk themes: "Yes" uses ThemeActionClickListener mode 0,
                                // which deletes the theme directory, removes the theme from
                                // ThemeManager and from items, and refreshes the list. "No"
                                // (DISMISS_EMOJI, mode 0) only dismisses.
                                try {

                                    CFAlertDialog.Builder dialog = new CFAlertDialog.Builder(context);
                                    dialog.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                                    dialog.setTitle("Delete Theme");
                                    dialog.setMessage(context.getResources().getString(2131951714));
                                    dialog.addButton("Yes", -1, context.getResources().getColor(R.color.blue400), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new ThemeActionClickListener(ThemeListAdapter.this, theme, 0));
                                    dialog.addButton("No", -1, context.getResources().getColor(R.color.red500), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissEmojiClickListener.DISMISS_EMOJI);
                                    dialog.show();
                                } catch (Exception e) {
                                    //if the alert cannot be shown, delete the theme right away
                                    NetworkUtils.deletePath(((LEDInstalledThemeDescription) theme).path);
                                    // Same steps as ThemeActionClickListener mode 0, run directly:
                                    // remove the theme from ThemeManager, then from this adapter's
                                    // items, then rebind.
                                    ThemeManager.getInstance().removeTheme(theme);
                                    items.remove(theme);
                                    notifyDataSetChanged();
                                }

                            }
                        }
                    }
                }
            });
            //on click share button
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                // Share tap: starts a ShareThemeTask for the thumbnail path. The package name and
                // sample flag passed to it depend on the theme type and the "isSharable"
                // preference.
                @Override
                public void onClick(View v) {
                    if (theme instanceof LEDInstalledThemeDescription) {
                        // Only "default" themes count as sample themes, and only on the path where
                        // a package name is present.
                        boolean isSampleTheme = theme.from.equals("default") ? true : false;


                        String packageName = ((LEDInstalledThemeDescription) theme).packageName;
                        if ((packageName != null) && !packageName.equals("")) {

                            String appPkgName = packageName;

                            // When "isSharable" is true the theme's own package is shared;
                            // otherwise the app's own package name is used.
                            if (prefs.getBoolean("isSharable", false)) {
                                new NetworkUtils.ShareThemeTask(context, theme.getThumbnailUri().getPath(), appPkgName, isSampleTheme).execute();
                            } else {
                                new NetworkUtils.ShareThemeTask(context, theme.getThumbnailUri().getPath(), context.getPackageName(), isSampleTheme).execute();
                            }
                        } else {
                            // Without a package name, or for themes that are not
                            // LEDInstalledThemeDescription, the app's package is shared with the
                            // sample flag false.
                            new NetworkUtils.ShareThemeTask(context, theme.getThumbnailUri().getPath(), context.getPackageName(), false).execute();
                        }
                    } else {
                        new NetworkUtils.ShareThemeTask(context, theme.getThumbnailUri().getPath(), context.getPackageName(), false).execute();
                    }
                }
            });


        }
    }



}
