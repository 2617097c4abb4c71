/*
 * RecyclerView adapter that shows each StringPair as a tappable swatch image. onCreateViewHolder
 * inflates a color row, and onBindViewHolder loads the pair's value as an image URL through
 * Picasso and attaches a ColorClickListener carrying that pair. The constructor keeps the list it
 * is given, so that list backs the rows and getItemCount follows its size.
 */
package ralrilin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ColorAdapter  extends RecyclerView.Adapter{

    public Activity activity;
    public ArrayList<StringPair> items;

    public ColorAdapter(Activity activity, ArrayList<StringPair> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.design_color_item, viewGroup, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        // The adapter is declared without a holder type, so the holder has to be cast back to
        // ColorViewHolder here.
        ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) vh;
        StringPair item = items.get(position);

        RequestCreator creator = Picasso.with(activity).load(items.get(position).value);
        creator.placeholder(R.drawable.place_holder_square);
        creator.into(holder.image, null);

        holder.itemView.setOnClickListener(new ColorClickListener(this,item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row view and its image view. Its own itemView field hides the base class field,
     * but both are set to the same row view.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView image;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.color_image);
        }
    }
}
