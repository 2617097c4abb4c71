/*
 * Shows WallItem thumbnails in a RecyclerView and starts a download of the chosen item when its
 * tile is tapped. onCreateViewHolder makes the adapter the tile's click listener, and
 * onBindViewHolder stores the row position in the tile's tag. onClick reads that tag to find the
 * item, builds a remote url from the mydata2 preference, and prepares the extract folder on the
 * hosting LEDDownloadParallaxWallActivity. It then starts that activity's DownloadTask. The
 * context must be that activity, because onClick casts it.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax.LEDDownloadParallaxWallActivity;

import wallpaper.download.WallItem;

import java.io.File;
import java.util.ArrayList;

import utils.NetworkUtils;

public class ParallaxWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context context;
    public ArrayList<WallItem> items = new ArrayList<>();
    public SharedPreferences prefs;

    @Override
    public void onClick(View view) {
        // Acts only on the id onCreateViewHolder looks up as layout and gives this listener.
        if (view.getId() == 2131427956) {
            // The tag is the Integer set in onBindViewHolder; going through a string and parseInt
            // turns tag 3 back into index 3.
            int pos = Integer.parseInt(new StringBuilder("").append(view.getTag()).toString());
            String fileName = items.get(pos).fileName;
            SharedPreferences preferences = prefs;
            int width = AppConstants.screenWidth;
            // Remote url is the mydata2 preference, then PREMIUM/, then the file name, e.g. base/
            // and wall.zip give base/PREMIUM/wall.zip.
            String fileUrl = preferences.getString("mydata2", "") + "PREMIUM/" + fileName;
            LEDDownloadParallaxWallActivity mainActivity = (LEDDownloadParallaxWallActivity) context;
            String itemName = items.get(pos).fileName;
            NetworkUtils.initPaths(mainActivity.getApplicationContext(), mainActivity.prefs);
            // A missing GfxWallpaperDataPath preference makes this the text null/, since string
            // concatenation writes null out.
            mainActivity.extractPath = mainActivity.prefs.getString("GfxWallpaperDataPath", null) + "/";
            File file = new File(mainActivity.extractPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The local zip path is the extract folder plus the item's file name.
            mainActivity.zipFilePath = new StringBuilder().append(mainActivity.extractPath).append(itemName).toString();
            // The activity's inner DownloadTask runs with no extra arguments, and the activity is
            // marked as downloading right after.
            mainActivity.new DownloadTask(fileUrl).execute(new String[0]);
            mainActivity.downloading = true;
        }
    }

    public ParallaxWallAdapter(Context context, SharedPreferences prefs, LEDWallPCategory category) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_2, int position) {
        ParallaxViewHolder holder = (ParallaxViewHolder) holder_2;
        // Every zip in the file name becomes jpg, e.g. wall.zip becomes wall.jpg, before
        // getDownloadUrl builds the thumbnail address with prefs.
        String url = AppConstants.getDownloadUrl(this.items.get(position).fileName.replace("zip", "jpg"), this.prefs);
        Glide.with(this.context).load(url).apply(RequestOptions.placeholderOf(2131231623)).into(holder.thumbnail);
        // Rebinding a recycled tile overwrites this tag, so onClick sees the row shown now.
        holder.layout.setTag(Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(2131624157, parent, false);
        ParallaxViewHolder holder = new ParallaxViewHolder(view);
        holder.layout = (RelativeLayout) view.findViewById(2131427956);
        // Tiles are a third of the screen wide and twice that tall, using integer division: 1000
        // pixels give 333 by 666.
        RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(AppConstants.getScreenWidth() / 3, (AppConstants.getScreenWidth() / 3) * 2);
        RelativeLayout.LayoutParams paramRelay = t;
        holder.layout.setLayoutParams(paramRelay);
        holder.layout.setOnClickListener(this);
        holder.thumbnail = (ImageView) view.findViewById(2131428134);
        ((RelativeLayout) view.findViewById(2131428135)).setVisibility(View.VISIBLE);
        return holder;
    }

    public static class ParallaxViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView thumbnail;

        public ParallaxViewHolder(View view) {
            super(view);
        }
    }
}
