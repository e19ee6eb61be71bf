/*
 * Click listener for SongsForSetlistActivity. Mode 0 calls the song fragment's onAscendingSelected
 * with the clicked view and the activity's ascending button. Mode 1 calls onDescendingSelected
 * with the clicked view and the descending button. Any other mode sets the fragment's stopped flag
 * to true.
 */
package app.setlist;

import android.view.View;

import com.dalvavo.gobbo2.SongsForSetlistActivity;

public final class SongsClickListener
        implements View.OnClickListener {
    public final int mode;
    public final SongsForSetlistActivity activity;

    public SongsClickListener(SongsForSetlistActivity songsforsetlistactivity, int mode) {
        this.mode = mode;
        activity = songsforsetlistactivity;
    }

    @Override
    public final void onClick(View view) {
        SongsForSetlistActivity songsforsetlistactivity;
        switch (this.mode) {
            case 0:
                songsforsetlistactivity = this.activity;
                songsforsetlistactivity.songsFragment.onAscendingSelected(view, songsforsetlistactivity.ascendingButton);
                break;
            case 1:
                songsforsetlistactivity = this.activity;
                songsforsetlistactivity.songsFragment.onDescendingSelected(view, songsforsetlistactivity.descendingButton);
                break;
            default:
                this.activity.songsFragment.stopped = true;
        }
    }
}
