package app.setlist2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import alert.AlertBuilder;

import com.dalvavo.gobbo2.R;

import compat.DialogParams;

/**
 * Asks whether to rate; both buttons report to the host through ConfirmClickListener.
 */
public class ConfirmDialogFragment extends androidx.fragment.app.m_2 {
    
    public ConfirmDialogListener listener;


    @Override
    public final void B(Context ctx) {
        super.B(ctx);

        // The host must implement ConfirmDialogListener, or attaching throws.
        try {
            this.listener = (ConfirmDialogListener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(((Activity) ctx).toString() + " must implement EsportaCSVDialogFragment");
        }
    }

    @Override
    public final void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        if ( this.n() == null) {
            this.Z(false, false);
        }

    }

    @Override
    public final Dialog a0() {
        View v = this.R().getLayoutInflater().inflate(R.layout.confirm_dialog, null );
        AlertBuilder builder = new AlertBuilder(this.S());
        String text = this.r( R.string.titleRateReview );
        ((DialogParams)builder.params).title = text;
        builder.setPositiveButton(R.string.okText, new ConfirmClickListener(this, 0));
        builder.setNegativeButton(R.string.noGracias, new ConfirmClickListener(this, 1));
        ((DialogParams)builder.params).view = v;
        Dialog dialog = builder.create();
        // Outside touches are ignored, so the choice is made with the buttons.
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }
}
