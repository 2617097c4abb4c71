package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageEntry;
import app.pritatix.BgAdapter;

/**
 * One category page of the keyboard backgrounds screen: its pictures in three columns.
 */
public class BackgroundsFragment extends Fragment {
    public List<ImageEntry> items = new ArrayList<>();

    public BackgroundsFragment() {
    }

    public BackgroundsFragment(List<ImageEntry> items) {
        this.items = items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(new BgAdapter(getActivity(), items));
        return recyclerView;
    }
}
