package page;

import android.view.View;

import androidx.fragment.app.Fragment;

import offset.PageOffsetTarget;

/**
 * Pager page that fades with the scroll offset: fully shown at 0, gone at -1 or 1.
 */
public class PageFragment extends Fragment implements PageOffsetTarget {

    @Override
    public void setOffset(float offset) {
        View view = getView();
        if (view != null) {
            view.setAlpha(1f - Math.min(1f, Math.abs(offset)));
        }
    }
}
