/*
 * Lists NamePair titles in rows separated by dividers, and smoothly scrolls the attached
 * RecyclerView to a row when that row is tapped. The RecyclerView is captured when the adapter is
 * attached, which happens before rows are bound.
 */
package app.diy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.NamePair;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class TextListAdapter extends RecyclerView.Adapter {
    public ArrayList<NamePair> items;
    public RecyclerView recyclerView;


    public TextListAdapter(ArrayList<NamePair> items) {
        this.items = items;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_textalert, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TextViewHolder holder = (TextViewHolder) viewHolder;
        holder.label.setText(items.get(position).title);

        // Only the last row hides its divider: with three items, positions 0 and 1 show it and
        // position 2 hides it.
        holder.divider.setVisibility(
                position == items.size() - 1 ? View.GONE : View.VISIBLE
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // If the adapter is attached to more than one RecyclerView, the last one attached receives
        // the scrolls.
        this.recyclerView = recyclerView;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public View divider;

        public TextViewHolder(final View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            divider = itemView.findViewById(R.id.divider);
            // The listener sits on the container view, so only taps inside that view scroll the
            // list.
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            recyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }

}
