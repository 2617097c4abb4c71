package host;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import offset.PageOffsetTarget;

/**
 * Pager adapter over a list of fragment pages; callers add to fragments and then call
 * notifyDataSetChanged.
 */
public class FragmentPagerHost extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    public FragmentPagerHost(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public int getLastIndex() {
        return fragments.size() - 1;
    }

    /**
     * The page at position when it follows the scroll offset, else null.
     */
    public PageOffsetTarget getPage(int position) {
        Fragment fragment = fragments.get(position);
        return fragment instanceof PageOffsetTarget ? (PageOffsetTarget) fragment : null;
    }
}
