package app.setlist2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import alert.AlertBuilder;

import app.data.ServiceHub;

import com.google.android.material.chip.Chip;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.dalvavo.gobbo2.R;

import compat.DialogParams;

import handlers.DialogActionListener;

/**
 * Color picker dialog that starts from the backgroundTint argument; the host may implement
 * ColorSelectionListener.
 */
public class ColorPickerDialogFragment extends androidx.fragment.app.m_2 {
    public int backgroundTint;
    public ColorSelectionListener listener;


    @Override
    public final void B( Context ctx ) {
        super.B( ctx );

        // A host without the listener leaves it null instead of failing the attach.
        try {
            this.listener = (ColorSelectionListener) ctx;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final void D( Bundle savedInstance ) {
        super.D( savedInstance );
        if ( this.n() == null ) {
            this.Z( false, false );
        } else {
            // Without arguments backgroundTint stays 0.
            if(this.B != null)
                this.backgroundTint = this.B.getInt("backgroundTint");
        }
    }

    @Override
    public final Dialog a0() {
        View view = this.R().getLayoutInflater().inflate(R.layout.color_picker_dialog, null );
        Chip body = (Chip) view.findViewById(R.id.cpd_chip_body);
        ColorPicker capintura = (ColorPicker) view.findViewById(R.id.picker);
        // Links the SV bar and picker in both directions, then seeds the bar with the picker's L.
        capintura.a0 = (SVBar)view.findViewById(R.id.svbar);
        capintura.a0.setColorPicker(capintura);
        capintura.a0.setColor(capintura.L);
        capintura.setColor(backgroundTint);
        // Read after setColor, so the old color equals the starting tint.
        capintura.setOldCenterColor(capintura.getColor());
        // The chip preview starts with the same tint for stroke and fill; ServiceHub receives the
        // chip on color changes.
        ColorStateList cs = ColorStateList.valueOf(backgroundTint);
        body.setChipStrokeColor(cs);
        body.setChipBackgroundColor(cs);
        capintura.setOnColorChangedListener(new ServiceHub(this, body, false));

        AlertBuilder builder = new AlertBuilder( this.S() );
        DialogParams params = (DialogParams) builder.params;
        params.view = view;
        params.title = this.S().getString(R.string.pickPresetColorTitle);
        builder.setPositiveButton( android.R.string.ok, new DialogActionListener(8, this) );
        builder.setNegativeButton( android.R.string.cancel, null );

        return builder.create();
    }
}
