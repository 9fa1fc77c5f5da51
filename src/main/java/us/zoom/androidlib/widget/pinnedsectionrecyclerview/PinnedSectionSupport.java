package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

/**
 * A list whose rows are grouped under section headers.
 */
public interface PinnedSectionSupport {
    /**
     * position is a row's adapter position; true for header rows.
     */
    boolean isSectionHeader(int position);
}
