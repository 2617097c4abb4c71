/*
 * Tells RecyclerView's DiffUtil how two lists of installed theme descriptions relate. Entries are
 * the same item when their id fields match, and unchanged when their timestamp fields also match.
 * A null entry on either side matches nothing, so DiffUtil handles it as a removal plus an
 * insertion.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;

import java.util.List;

public class SoundListDiffCallback extends DiffUtil.Callback {

    public final List<MyLEDInstalledThemeDescription> oldItems;
    public final List<MyLEDInstalledThemeDescription> newItems;

    public SoundListDiffCallback(List<MyLEDInstalledThemeDescription> oldThemeList,
            List<MyLEDInstalledThemeDescription> newThemeList) {
        this.oldItems = oldThemeList;
        this.newItems = newThemeList;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areContentsTheSame(int i, int i1) {
        MyLEDInstalledThemeDescription themeDescription = this.oldItems.get(i);
        MyLEDInstalledThemeDescription themeDescription2 = this.newItems.get(i1);
        // A changed timestamp with an unchanged id makes DiffUtil rebind the row in place instead
        // of moving it.
        if (themeDescription == null || themeDescription2 == null || themeDescription.timestamp != themeDescription2.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public boolean areItemsTheSame(int i, int i1) {
        MyLEDInstalledThemeDescription themeDescription = this.oldItems.get(i);
        MyLEDInstalledThemeDescription themeDescription2 = this.newItems.get(i1);
        // DiffUtil only passes indexes below the sizes reported by the two size methods.
        if (themeDescription == null || themeDescription2 == null || themeDescription.id != themeDescription2.id) {
            return false;
        }
        return true;
    }
}
