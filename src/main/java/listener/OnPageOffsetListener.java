package listener;

/**
 * Told the pager's position and scroll offset while it scrolls.
 */
public interface OnPageOffsetListener {
    void onPageOffset(int position, float offset);
}
