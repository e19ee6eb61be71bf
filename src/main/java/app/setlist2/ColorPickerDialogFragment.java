/*
 * Shows a colour picker with a saturation/value bar and a chip preview, seeded from the
 * backgroundTint argument. onAttach takes the hosting context as the ColorSelectionListener and
 * onCreate reads the starting tint. onCreateDialog builds the view, wires ColorChangedListener so
 * the chip follows the picker, and hands the OK press to DialogActionListener with this fragment.
 * Cancel only closes the dialog.
 */
package app.setlist2;

import compat.DialogParams;
import alert.AlertBuilder;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;


import handlers.DialogActionListener;

import com.google.android.material.chip.Chip;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.dalvavo.gobbo2.R;

public class ColorPickerDialogFragment extends androidx.fragment.app.DialogFragment {
    public int backgroundTint;
    public ColorSelectionListener listener;


    @Override
    public final void onAttach( Context ctx ) {
        super.onAttach( ctx );

        // A host that does not implement ColorSelectionListener leaves listener null instead of
        // failing the attach.
        try {
            this.listener = (ColorSelectionListener) ctx;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final void onCreate( Bundle savedInstance ) {
        super.onCreate( savedInstance );
        if ( this.getActivity() == null ) {
            this.dismiss();
        } else {
            // Without arguments, backgroundTint keeps its default of 0, so the picker and the chip
            // both start at that value.
            if(this.getArguments() != null)
                this.backgroundTint = this.getArguments().getInt("backgroundTint");
        }
    }

    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState ) {
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.color_picker_dialog, null );
        Chip previewChip = view.findViewById(R.id.cpd_chip_body);
        ColorPicker colorPicker = view.findViewById(R.id.picker);
        // Links the SV bar and picker in both directions, then seeds the bar with the picker's colour.
        colorPicker.addSVBar(view.findViewById(R.id.svbar));
        colorPicker.setColor(backgroundTint);
        // The old centre colour is read back from the picker after setColor, so both halves of the
        // centre start on the same colour.
        colorPicker.setOldCenterColor(colorPicker.getColor());
        // The chip preview starts with the same tint for stroke and fill; ColorChangedListener receives the
        // chip on color changes.
        ColorStateList cs = ColorStateList.valueOf(backgroundTint);
        previewChip.setChipStrokeColor(cs);
        previewChip.setChipBackgroundColor(cs);
        colorPicker.setOnColorChangedListener(new ColorChangedListener(this, previewChip));

        AlertBuilder builder = new AlertBuilder( this.requireContext() );
        DialogParams params = builder.params;
        params.view = view;
        params.title = this.requireContext().getString(R.string.pickPresetColorTitle);
        // OK is routed through DialogActionListener with code 8 and this fragment. Cancel has no
        // listener and only closes the dialog.
        builder.setPositiveButton( android.R.string.ok, new DialogActionListener(8, this) );
        builder.setNegativeButton( android.R.string.cancel, null );

        return builder.create();
    }
}
