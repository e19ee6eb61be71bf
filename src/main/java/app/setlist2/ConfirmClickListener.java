/*
 * Connects both buttons of the confirm dialog to the host fragment's ConfirmDialogListener, with
 * one class serving both buttons through a mode fixed at construction.
 */
package app.setlist2;

import android.content.DialogInterface;

/**
 * Mode 0 reports yes and any other mode reports no to host.listener.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment host;
    public final int                 mode;

    public ConfirmClickListener(ConfirmDialogFragment host, int mode){
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // host.listener is read at click time, so the fragment's onAttach must already have set
        // it.
        switch (this.mode){
            case 0:
                host.listener
                        .handleReviewResponse(true);
                break;

            default:
                host.listener
                        .handleReviewResponse(false);
        }
    }
}
