/*
 * Shows the installed themes from the ThemeManager singleton in a two-column grid and keeps that
 * grid current while the fragment lives. onCreate adds weak references to this fragment to both of
 * the manager's listener lists, and onDestroy takes it off both again. onCreateView reads the
 * current theme list once and wraps it in a ThemeListAdapter. Later lists reach the grid through
 * onThemesChanged, which passes them to the adapter with submitList.
 */
package app.theme.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.setup.SetupGuardActivity;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import listeners.ListenerIterator;

public class InstalledThemesFragment extends Fragment implements ThemeManager.ThemesListener, ThemeManager.ThemeListener {

    public View rootView;
    public static ThemeListAdapter adapter;
    public Activity activity;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists hold weak references, so they do not keep a destroyed fragment in memory;
        // onDestroy still removes this fragment explicitly.
        ThemeManager.getInstance().themesListeners.references.add(new WeakReference(this));
        ThemeManager.getInstance().listeners.references.add(new WeakReference(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_installed_themes, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // the no-argument constructor runs before the fragment is attached
        if (activity == null) {
            activity = getActivity();
        }

        List<MyLEDInstalledThemeDescription> themes = ThemeManager.getInstance().getInstalledThemes();

        // The adapter is kept in a static field until this fragment's view is destroyed.
        // The activity must be a SetupGuardActivity, or this cast throws
        // ClassCastException.
        adapter = new ThemeListAdapter((SetupGuardActivity) activity, themes);

        recyclerView.setAdapter(adapter);

        // Two columns, scrolling vertically, not reversed.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The adapter field is static and shared, so it is cleared only while it is still the one
        // on this view; a newer view's adapter survives the destruction of an older one.
        if (recyclerView != null && adapter == recyclerView.getAdapter()) {
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        try {
            // Drop this fragment's weak reference from the themes listeners
            Iterator iterator = ThemeManager.getInstance().themesListeners.iterator();
            // Each step reads the pending item before advancing, then removes the current entry
            // through the underlying iterator when that item is this fragment.
            while (true) {
                ListenerIterator listenerIterator = (ListenerIterator) iterator;
                if (!listenerIterator.hasNext()) {
                    break;
                }
                Object listener = listenerIterator.nextItem;
                listenerIterator.advance();
                if (this == listener) {
                    listenerIterator.delegate.remove();
                }
            }
            // The second listener list is cleaned up through the manager's own removal method.
            ThemeManager.getInstance().removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Lets the creator supply the activity up front, so onCreateView can build the adapter before
     * getActivity is relied on.
     */
    public InstalledThemesFragment(Activity activity) {
        super();
        this.activity = activity;
    }

    public InstalledThemesFragment() {
        super();
        activity = getActivity();
    }

    @Override
    public void onThemesChanged(List<MyLEDInstalledThemeDescription> input) {

        // Updates that arrive before onCreateView has set the recycler view are dropped; the grid
        // gets its first list from getInstalledThemes instead.
        if (recyclerView != null && recyclerView.getAdapter() instanceof ThemeListAdapter) {
            ((ThemeListAdapter) recyclerView.getAdapter()).submitList(input);
        }
    }
}
