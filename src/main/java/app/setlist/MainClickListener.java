/*
 * Routes clicks from several MainActivity views through one listener class, with the action fixed
 * by the mode given at construction. Mode 0 opens ConfirmDialogFragment, and modes 1 and 2 pass
 * the view and the matching sort button to the activity's currentFragment. Every other mode sets
 * the stopped flag on the SongListFragment tagged "canzoni".
 */
package app.setlist;

import android.view.View;

import app.setlist2.ConfirmDialogFragment;

import com.dalvavo.gobbo2.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 have their own actions, and any other value takes the default branch.
     */
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                new ConfirmDialogFragment().show(this.activity.getSupportFragmentManager(), "RecensioneDialog");
                return;
            case 1:
                // currentFragment must be set before this click arrives, because it is
                // dereferenced without a check.
                activity.currentFragment.onAscendingSelected(view, activity.ascendingButton);
                return;
            case 2:
                activity.currentFragment.onDescendingSelected(view, activity.descendingButton);
                return;
            default:
                // The fragment is found by the tag "canzoni". Nothing happens if it is absent or
                // if it is not added.
                SongListFragment songListFragment = (SongListFragment) this.activity.fragmentManager.findFragmentByTag("canzoni");
                if (songListFragment != null && songListFragment.isAdded()) {
                    songListFragment.stopped = true;
                    return;
                }
                return;
        }
    }
}
