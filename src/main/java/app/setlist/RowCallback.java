package app.setlist;

/**
 * Reports row changes by position. onRowTextChanged also carries the new text.
 */
public interface RowCallback {
    void onRowChanged(int i);

    void onRowTextChanged(int i, String string);
}
