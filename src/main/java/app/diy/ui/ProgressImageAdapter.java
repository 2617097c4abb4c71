package app.diy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ThumbInfo;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import prefs.PrefsProvider;

import java.util.List;

/**
 * Grid of theme thumbnails. A tick marks the item whose title equals "key_name_tmp", and a tap
 * starts its download through DownloadClickListener.
 */
public class ProgressImageAdapter extends RecyclerView.Adapter {

    public List items;
    public Context context;
    public SharedPreferences prefs;

    public ProgressImageAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        SharedPreferences prefs2 = context.getSharedPreferences(PrefsProvider.getPrefsName(context), 0);
        this.prefs = prefs2;
        prefs2.edit();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131624122, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder myViewHolder = (ItemViewHolder) holder;
        // Any bind exception is logged, for example an item that is not a ThumbInfo. The holder
        // is then cleared so it keeps no image, tick or listener from its previous bind.
        try {
            ThumbInfo data = (ThumbInfo) items.get(position);
            Log.e("dataaaa", data.title);
            if (prefs.getString("key_name_tmp", "").equals(data.title)) {
                myViewHolder.tickImage.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tickImage.setVisibility(View.GONE);
            }
            // The adapter position is stored under the R.id.image key, separate from the plain
            // view tag.
            myViewHolder.image.setTag(R.id.image, position);
            // The "" prefix turns a null thumbUrl into the string "null" rather than passing null.
            RequestCreator requestCreator = Picasso.with(context).load("" + data.thumbUrl);
            requestCreator.placeholder(2131230854);
            requestCreator.into(myViewHolder.image, null);
            myViewHolder.image.setOnClickListener(new DownloadClickListener(this, data, position, myViewHolder));
        } catch (Exception e) {
            Log.e("ProgressImageAdapter", "bind failed at " + position, e);
            if (myViewHolder.image != null) {
                Picasso.with(context).cancelRequest(myViewHolder.image);
                myViewHolder.image.setImageDrawable(null);
                myViewHolder.image.setOnClickListener(null);
            }
            if (myViewHolder.tickImage != null) {
                myViewHolder.tickImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView tickImage;
        public final CircleProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are found by tag. If the layout lacks a tag, the field is null and the bind
            // exception above is caught and the holder cleared.
            image = (ImageView) itemView.findViewWithTag("camera_image");
            tickImage = (ImageView) itemView.findViewWithTag("imgTick");
            progressBar = (CircleProgressBar) itemView.findViewById(2131428698);
        }
    }
}
