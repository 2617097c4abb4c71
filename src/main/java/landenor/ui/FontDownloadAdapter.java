/*
 * Lists downloadable fonts in a ListView, one row per FontItem. Each row shows a preview image or
 * the font name, and fonts already in AppInitializer.downloadedFonts are highlighted. Tapping a
 * font that is not yet downloaded shows the current download activity's progress dialog, starts
 * the full-screen ad loads a preference selects, and queues a JSON request. Success of that
 * request goes to FontMapResponseListener and failure to FontDownloadErrorListener.
 */
package landenor.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp.FontMapResponseListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp.LEDLandeNorDownloadActivity;

import java.util.ArrayList;

import network.JsonRequest;
import network.RequestManager;

public class FontDownloadAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Held by reference and read by position on every bind and every click.
     */
    public ArrayList<FontItem> fonts;


    public FontDownloadAdapter(Activity activity,  ArrayList<FontItem> fonts) {
       super();
        this.activity=activity;
        this.fonts=fonts;

    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int i) {
        return fonts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves, so they change when items are inserted or removed.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FontDownloadHolder fontDownloadHolder=null;
        // A new row is inflated and its views are cached in a holder stored as the tag. Recycled
        // rows reuse that holder, so findViewById runs only once per row view.
        if(view==null){
            view=activity.getLayoutInflater().inflate(R.layout.list_font_download,null);
            fontDownloadHolder=new FontDownloadHolder();
            fontDownloadHolder.background=(ImageView)view.findViewById(R.id.imageViewThmb);
            fontDownloadHolder.nameText=(TextView)view.findViewById(R.id.role_name);
            fontDownloadHolder.row=(RelativeLayout)view.findViewById(R.id.someid_etc5);
            fontDownloadHolder.downloadIcon=(ImageView)view.findViewById(R.id.downloadImage);
            view.setTag(fontDownloadHolder);
        }else{
            fontDownloadHolder=(FontDownloadHolder)view.getTag();
        }

        // Downloaded state is keyed by font name. Both branches set a background, so a recycled
        // row never keeps the previous item's highlight.
        if(AppInitializer.downloadedFonts.keySet().contains(fonts.get(position).name)) {
            fontDownloadHolder.background.setBackgroundResource(R.drawable.image_selector);
        }else {
            fontDownloadHolder.background.setBackgroundResource(R.drawable.image_idle);
        }

        // Image fonts hide the name and load imageUrl into the icon, and text fonts do the
        // reverse. Both visibilities are set on each bind for the same recycling reason.
        if (fonts.get(position).isImage) {
            fontDownloadHolder.nameText.setVisibility(View.GONE);
            fontDownloadHolder.downloadIcon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(fonts.get(position).imageUrl).into(fontDownloadHolder.downloadIcon);
        } else {
            fontDownloadHolder.downloadIcon.setVisibility(View.GONE);
            fontDownloadHolder.nameText.setVisibility(View.VISIBLE);
            fontDownloadHolder.nameText.setText(fonts.get(position).name);
        }
        // The listener is replaced on every bind, so a recycled row acts on its current position.
        fontDownloadHolder.row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check is repeated at click time against the current downloadedFonts map.
                if(AppInitializer.downloadedFonts.keySet().contains(getFontAt(position).name)) {
                    Toast.makeText(activity, "already downloaded..!", Toast.LENGTH_SHORT).show();
                }else {
                    // LEDLandeNorDownloadActivity.current must be non-null while this list is
                    // clickable, because its dialog, preferences and ad manager are all used
                    // below.
                    LEDLandeNorDownloadActivity downloadActivity = LEDLandeNorDownloadActivity.current;
                    FontItem fontItem = getFontAt(position);
                    downloadActivity.progressDialog.show();
                    // "LandeNorFull" chooses which full-screen ads to load. "admob" loads AdMob,
                    // "fb" loads Fb and "adx" loads Adx. "ad-adx" loads AdMob and Adx, "both"
                    // loads AdMob and Fb, and "tripple" loads all three. Any other value,
                    // including the default "none", loads nothing.
                    if (downloadActivity.prefs.getString("LandeNorFull", "none").equals("admob")) {
                        downloadActivity.adManager.loadAdmobFull(downloadActivity, downloadActivity.getApplicationContext());
                    } else if (!downloadActivity.prefs.getString("LandeNorFull", "none").equals("fb")) {
                        if (!downloadActivity.prefs.getString("LandeNorFull", "none").equals("adx")) {
                            if (!downloadActivity.prefs.getString("LandeNorFull", "none").equals("ad-adx")) {
                                if (downloadActivity.prefs.getString("LandeNorFull", "none").equals("both")) {
                                    downloadActivity.adManager.loadAdmobFull(downloadActivity, downloadActivity.getApplicationContext());
                                    downloadActivity.adManager.loadFbFull(downloadActivity, downloadActivity.getApplicationContext());
                                } else if (downloadActivity.prefs.getString("LandeNorFull", "none").equals("tripple")) {
                                    downloadActivity.adManager.loadAdmobFull(downloadActivity, downloadActivity.getApplicationContext());
                                    downloadActivity.adManager.loadAdxFull(downloadActivity, downloadActivity.getApplicationContext());
                                    downloadActivity.adManager.loadFbFull(downloadActivity, downloadActivity.getApplicationContext());
                                }
                            } else {
                                downloadActivity.adManager.loadAdmobFull(downloadActivity, downloadActivity.getApplicationContext());
                                downloadActivity.adManager.loadAdxFull(downloadActivity, downloadActivity.getApplicationContext());
                            }
                        } else {
                            downloadActivity.adManager.loadAdxFull(downloadActivity, downloadActivity.getApplicationContext());
                        }
                    } else {
                        downloadActivity.adManager.loadFbFull(downloadActivity, downloadActivity.getApplicationContext());
                    }
                    // The request is queued after the ad loads start. On failure,
                    // FontDownloadErrorListener dismisses the progress dialog shown above.
                    JsonRequest jsonRequest = new JsonRequest(fontItem.url, new FontMapResponseListener(downloadActivity, fontItem), new FontDownloadErrorListener(downloadActivity));
                    RequestManager.getInstance(downloadActivity.getApplicationContext()).addToRequestQueue(jsonRequest);
                }
            }
        });


        return view;
    }


    public class FontDownloadHolder{
        public RelativeLayout row;
        public TextView nameText;
        public ImageView background;
        public ImageView downloadIcon;
    }

    /**
     * The click listener calls this to read the item at click time rather than at bind time.
     */
    public FontItem getFontAt(int i) {
        return fonts.get(i);
    }
}
