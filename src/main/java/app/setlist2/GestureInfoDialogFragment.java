/*
 * Shows viewer instructions as either a text panel or a graphic panel, chosen by a stored
 * preference. onCreate reads the flag once from the app's shared preferences. onCreateDialog then
 * makes exactly one of the two panels visible before building a dialog that has only an OK button.
 */
package app.setlist2;

import compat.DialogParams;
import alert.AlertBuilder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;


import com.dalvavo.gobbo2.R;

import prefs.PreferenceNames;

public class GestureInfoDialogFragment extends androidx.fragment.app.DialogFragment {
    public boolean tapEnabled;

    @Override
    public final void onCreate( Bundle savedInstance ) {
        super.onCreate( savedInstance );
        if ( this.getActivity() == null ) {
            this.dismiss();
        } else {
            Context context = this.requireContext();
            SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.getPreferenceFileName(context), Context.MODE_PRIVATE);
            // A missing key counts as true, so the text panel is shown by default.
            this.tapEnabled = preferences.getBoolean("PREFERENZE_VIEW_USA_TAP", true);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = this.requireActivity().getLayoutInflater().inflate(R.layout.pdf_viewer_instructions, null );
        View textPanel = v.findViewById(R.id.textContent);
        View graphicPanel = v.findViewById(R.id.graphicContent);
        // GONE, not INVISIBLE, so the hidden panel takes no space in the layout.
        if(this.tapEnabled){
            textPanel.setVisibility(View.VISIBLE);
            graphicPanel.setVisibility(View.GONE);
        }else{
            textPanel.setVisibility(View.GONE);
            graphicPanel.setVisibility(View.VISIBLE);
        }

        AlertBuilder builder = new AlertBuilder( this.requireContext() );
        DialogParams params = builder.params;
        params.title = this.getString( R.string.pdf_instruction_title );
        builder.setPositiveButton( android.R.string.ok, null);
        params.view = v;
        Dialog dialog = builder.create();
        // Only the OK button closes the dialog; taps outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
