package app.setlist2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import alert.AlertBuilder;

import com.dalvavo.gobbo2.R;

import compat.DialogParams;

import prefs.PreferenceNames;

/**
 * Shows gesture instructions as text or as graphics, depending on the tap preference.
 */
public class GestureInfoDialogFragment extends androidx.fragment.app.m_2 {
    public boolean tapEnabled;

    @Override
    public final void D( Bundle savedInstance ) {
        super.D( savedInstance );
        if ( this.n() == null ) {
            this.Z( false, false );
        } else {
            Context context = this.S();
            SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.getPreferenceFileName(context), 0);
            // Defaults to true when the preference was never stored, so the text panel shows.
            this.tapEnabled = preferences.getBoolean("PREFERENZE_VIEW_USA_TAP", true);
        }
    }

    @Override
    public final Dialog a0() {
        View v = this.R().getLayoutInflater().inflate(R.layout.pdf_viewer_instructions, null );
        View body = (LinearLayout)v.findViewById(R.id.textContent);
        View graphics = (LinearLayout)v.findViewById(R.id.graphicContent);
        // Exactly one of the two panels is visible.
        if(this.tapEnabled){
            body.setVisibility(View.VISIBLE);
            graphics.setVisibility(View.GONE);
        }else{
            body.setVisibility(View.GONE);
            graphics.setVisibility(View.VISIBLE);
        }

        AlertBuilder builder = new AlertBuilder( this.S() );
        DialogParams params = (DialogParams) builder.params;
        params.title = this.r( R.string.pdf_instruction_title );
        builder.setPositiveButton( android.R.string.ok, null);
        params.view = v;
        Dialog dialog = builder.create();
        // Outside touches don't close it; OK is the only button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
