package app.setlist;

/**
 * What SongListFragment asks of its host (a RowCallback): the progress overlay of the PDF import.
 */
public interface FragmentHost {
    void onRowChanged(int i);

    void onRowTextChanged(int i, String string);

    /** Shows (0) or hides (8) the progress overlay. */
    default void setState(int visibility) { onRowChanged(visibility); }
}
