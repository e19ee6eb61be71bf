/*
 * Shows a yes/no prompt whose answer reaches the hosting activity through
 * ConfirmDialogListener.handleReviewResponse. onAttach binds that listener from the context.
 * onCreateDialog wires the OK and decline buttons to ConfirmClickListener with modes 0 and 1.
 */
package app.setlist2;

import alert.AlertBuilder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dalvavo.gobbo2.R;


public class ConfirmDialogFragment extends DialogFragment {
    
    public ConfirmDialogListener listener;


    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);

        // Attaching to a context that does not implement ConfirmDialogListener throws
        // ClassCastException, so the host must implement it.
        try {
            this.listener = (ConfirmDialogListener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(((Activity) ctx).toString() + " must implement EsportaCSVDialogFragment");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( this.getActivity() == null) {
            this.dismiss();
        }

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = this.requireActivity().getLayoutInflater().inflate(R.layout.confirm_dialog, null );
        AlertBuilder builder = new AlertBuilder(this.requireContext());
        String text = this.getString( R.string.titleRateReview );
        builder.params.title = text;
        builder.setPositiveButton(R.string.okText, new ConfirmClickListener(this, 0));
        builder.setNegativeButton(R.string.noGracias, new ConfirmClickListener(this, 1));
        builder.params.view = v;
        Dialog dialog = builder.create();
        // A tap outside does not close the prompt. Back can still cancel it, and in that case no
        // listener is called.
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }
}
