/*
 * Shows the page's ImageEntry list in a three-column grid through BgAdapter, giving each thumbnail
 * a click listener for its entry. A tap shows the adapter's progress dialog and downloads the
 * picture into PritaTix under the storage base path; on success the listener writes isBgExternal,
 * bg_name_tmp and curr_bg to the adapter's preferences and rebinds the grid, on failure it shows a
 * toast.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageEntry;
import app.pritatix.BgAdapter;
import storage.StoragePaths;

/**
 * One category page of the keyboard backgrounds screen: its pictures in three columns. A tapped
 * picture is downloaded into PritaTix and becomes the keyboard's background (curr_bg) until a
 * theme is applied (isBgExternal); there is no DIY editor here to hand it to.
 */
public class BackgroundsFragment extends Fragment {
    public List<ImageEntry> items = new ArrayList<>();

    /**
     * The empty constructor lets the system recreate the fragment; the page then starts with an
     * empty list.
     */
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
        recyclerView.setAdapter(new BgAdapter(getActivity(), items) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                // The parent binding runs first, then a new listener for the entry at this
                // position replaces any older one left on a reused thumbnail.
                super.onBindViewHolder(holder, i);
                ((ViewHolder) holder).thumbnail.setOnClickListener(new PickClickListener(this, items.get(i)));
            }
        });
        return recyclerView;
    }

    /** Downloads the tapped background; once it is there, it is the one the keyboard draws. */
    public static class PickClickListener implements View.OnClickListener, DownloadListener {
        public final BgAdapter adapter;
        public final ImageEntry item;
        public final String fileName;

        public PickClickListener(BgAdapter adapter, ImageEntry item) {
            this.adapter = adapter;
            this.item = item;
            // The file keeps the last path segment: "cats/one.jpg" gives "one.jpg"; a path without
            // '/' is kept whole because lastIndexOf returns -1.
            this.fileName = item.path.substring(item.path.lastIndexOf('/') + 1);
        }

        @Override
        public void onClick(View v) {
            // Touching outside cannot close the progress dialog, so it stays until the download
            // ends one way or the other.
            adapter.progressDialog.setCanceledOnTouchOutside(false);
            adapter.progressDialog.show();
            new ANRequest.DownloadBuilder(adapter.prefs.getString("BASE_URL", "") + item.path,
                    StoragePaths.getBasePath() + "PritaTix", fileName)
                    .setTag("downloadTest").setPriority(Priority.IMMEDIATE).build().startDownload(this);
        }

        @Override
        public void onDownloadComplete() {
            // commit writes the three keys synchronously before the progress closes; curr_bg
            // points at the same file the download built from the folder and fileName.
            adapter.editor.putBoolean("isBgExternal", true);
            adapter.editor.putString("bg_name_tmp", item.path);
            adapter.editor.putString("curr_bg", StoragePaths.getBasePath() + "PritaTix/" + fileName);
            adapter.editor.commit();
            adapter.dismissProgress();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ANError anError) {
            // A failure closes the progress dialog and leaves the stored background as it was.
            adapter.dismissProgress();
            Toast.makeText(adapter.activity, "Network Error...!", Toast.LENGTH_SHORT).show();
        }
    }
}
