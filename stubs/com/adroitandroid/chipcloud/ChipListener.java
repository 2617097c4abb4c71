// Stand-in for ChipCloud's ChipListener (com.adroitandroid:chipcloud), which no registry here serves:
// told the index of a chip that was selected or deselected.
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
