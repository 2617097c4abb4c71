/*
 * Shows the preset backgrounds as a two-column grid of coloured tiles and records the one the user
 * taps. A tile's index picks the background directly, and picks the key colour, label colour and
 * function-key label colour by taking the index modulo each list's size, so shorter lists wrap
 * around. The key shape index is always 0. A tap stores the index and a new ThemeConfig, then
 * rebinds the grid so only the tapped tile shows a check mark.
 */
package simpletheme;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.theme.ThemePresets;
import background.BackgroundTheme;
import keycolors.KeyColorTheme;
import keycolors.KeyLabelColorTheme;

/**
 * The simple DIY themes: one tile per preset background, with its matching key and label colours.
 * A tap selects the tile; {@link #config} is the selected theme (null until one is tapped).
 */
public class DiySimpleThemeFragment extends Fragment {
    /**
     * Replaced by a new object on every tap.
     */
    public ThemeConfig config;
    /**
     * The value -1 matches no position, so no tile starts checked.
     */
    public int selected = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final List<BackgroundTheme> backgrounds = ThemePresets.getBackgrounds(getActivity());
        final List<KeyColorTheme> keyColors = ThemePresets.getKeyColors(getActivity());
        final List<KeyLabelColorTheme> labelColors = ThemePresets.getKeyLabelColors(getActivity());
        // Only the count is kept, because it is used solely as a modulus.
        final int funcLabels = ThemePresets.getFuncKeyLabelColors(getActivity()).size();
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tile = new TextView(parent.getContext());
                // Each tile is a fixed 200 pixels high and fills its grid column.
                tile.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                tile.setGravity(Gravity.CENTER);
                tile.setTextSize(24);
                return new RecyclerView.ViewHolder(tile) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The click listener captures this index, while the colours below use the position
                // argument.
                final int index = holder.getAdapterPosition();
                final TextView tile = (TextView) holder.itemView;
                tile.setBackgroundColor(backgrounds.get(position).primaryColor);
                // With 3 label colours, tile 4 gets label colour 4 % 3 = 1.
                tile.setTextColor(labelColors.get(position % labelColors.size()).color);
                tile.setText(position == selected ? "\u2714 Aa" : "Aa");
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = index;
                        // With 4 key colours, 3 label colours and 2 function-key label colours,
                        // tapping tile 5 gives ThemeConfig(5, 1, 2, 1, 0).
                        config = new ThemeConfig(index, index % keyColors.size(), index % labelColors.size(), index % funcLabels, 0);
                        // Rebinding every tile clears the old check mark and draws the new one.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return backgrounds.size();
            }
        });
        recyclerView.setBackgroundColor(Color.BLACK);
        return recyclerView;
    }
}
