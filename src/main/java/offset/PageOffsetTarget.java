package offset;

/**
 * A pager page that follows the pager's scroll offset (-1..1, 0 = fully shown).
 */
public interface PageOffsetTarget {
    void setOffset(float offset);
}
