/*
 * Runnable carrying a source, a position and a value, whose run step is chosen by mode. Mode 0
 * forwards the position and String value to the SongListFragment reached through the source. Any
 * other mode hands position and value to g on the source's d field.
 */
package app.setlist;

import app.settings.TaggedHandler;
import o5.i0_2;

public final class DeferredUpdate
        implements Runnable {
    public final int mode;
    public final Object source;
    public final int position;
    public final Object value;

    /**
     * Mode is the last constructor argument, after source, position and value.
     */
    public DeferredUpdate(Object object, int i, Object object2, int i2) {
        this.mode = i2;
        source = object;
        position = i;
        value = object2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                i0_2 holder = (i0_2) this.source;
                String text = (String) this.value;
                SongListFragment songlistfragment = (SongListFragment) ((TaggedHandler) holder.y).owner;
                // The text reaches rowCallback only while the fragment's w() returns true;
                // otherwise the update is dropped.
                if (songlistfragment.w()) {
                    songlistfragment.rowCallback.onRowTextChanged(this.position, text);
                }
                break;
            default:
                ((x0.b_2) ((E5.n_2) this.source).d).g(this.position, this.value);
        }
    }
}
