/*
 * Runs when the picker dialog appears. It fetches the positive button, stores it as the owner's
 * okButton for later use, and enables it only when the owner's action is 0; every other value
 * leaves it disabled.
 */
package app.setlist2;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class ButtonEnableOnShowListener implements DialogInterface.OnShowListener {

    public final CategoryPickerDialog owner;

    public ButtonEnableOnShowListener( CategoryPickerDialog owner ) {

        this.owner = owner;
    }

    @Override
    public final void onShow( android.content.DialogInterface dialogInterface ) {

        AlertDialog dialog = ( AlertDialog ) dialogInterface;
        Button button = dialog
                .getButton( android.content.DialogInterface.BUTTON_POSITIVE );
        owner.okButton = button;
        owner.okButton.setEnabled( owner.action == 0 );
    }
}
