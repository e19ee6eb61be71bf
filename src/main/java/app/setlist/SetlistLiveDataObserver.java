/*
 * Observer for SetlistActivity. Kind 0 stores the song rows list and refreshes the header. Any
 * other kind receives a setlist id as a Long, ignores null, and then stores the id and starts
 * observing that setlist's songs.
 */
package app.setlist;

import androidx.lifecycle.Observer;

import com.dalvavo.gobbo2.SetlistActivity;

import java.util.List;

public final class SetlistLiveDataObserver
        implements Observer {
    public final int kind;
    public final SetlistActivity activity;

    public SetlistLiveDataObserver(SetlistActivity setlistactivity, int kind) {
        this.kind = kind;
        activity = setlistactivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                this.activity.songRows = list;
                this.activity.updateHeader();
                break;
            default:
                Long boxedId = (Long) obj;
                if (boxedId == null) {
                    return;
                }
                long value = boxedId;
                int i = (int) value;
                // The narrowing check throws when the id does not fit in an int. For example,
                // 3000000000 casts to a negative int, so the widened value differs and the
                // exception is raised.
                if ((long) i != value) {
                    throw new ArithmeticException();
                }
                this.activity.setlistId = i;
                this.activity.observeSongs(i);
                break;
        }
    }
}
