/*
 * Passes a pager's scroll offset to the page at a position and to the page after it, so both move
 * with the swipe.
 */
package pager;

import page.PageFragment;

import host.FragmentPagerHost;

import listener.OnPageOffsetListener;

import offset.PageOffsetTarget;

public class PageOffsetListener implements OnPageOffsetListener {

    public FragmentPagerHost pagerAdapter;

    public PageOffsetListener(FragmentPagerHost adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public void onPageOffset(int position, float offset) {

        // A position equal to the count is past the last page, so nothing is updated.
        if (position == pagerAdapter.getCount()) {
            return;
        }

        PageOffsetTarget current = (PageFragment) pagerAdapter.fragments.get(position);
        // The last index has no following page, so adjacent stays null there.
        PageOffsetTarget adjacent = position < this.pagerAdapter.getLastIndex() ? pagerAdapter.getPage(position + 1) : null;


        if (current != null) {
            current.setOffset(offset);
        }

        // the following page is shifted one page width behind the current one
        if (adjacent != null && (current instanceof PageOffsetTarget)) {
            PageOffsetTarget adj = adjacent;
            // E.g. offset 0.25 gives the current page 0.25 and the next page -0.75.
            adj.setOffset(offset - 1);
        }
    }
}
