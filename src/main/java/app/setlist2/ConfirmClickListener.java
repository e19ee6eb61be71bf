package app.setlist2;

import android.content.DialogInterface;

import com.dalvavo.gobbo2.MainActivity;

/**
 * Mode 0 reports yes and any other mode reports no; host.listener must be a MainActivity.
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
        switch (this.mode){
            case 0:
                ((MainActivity)host.listener)
                        .handleReviewResponse(true);
                break;

            default:
                ((MainActivity) host.listener)
                        .handleReviewResponse(false);
        }
    }
}
