package app.setlist2;

import alert.DialogParams;
import dialog.DialogBuilder;
import listeners.DialogButtonListener;
import provider.ModelProvider;
import viewmodel.SongListViewModel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class SongListDialog extends androidx.fragment.app.m_2 {
    public Button okButton;
    public ArrayList songList;
    public int initialSelection;
    public int action;
    public ListSelectionCallback listener;
    public ChipGroup chipGroup;
    public List setlists;

    @Override
    public final void B(Context context) {
        super.B(context);
        // The cast throws ClassCastException when the hosting context does not implement
        // ListSelectionCallback.
        listener = (ListSelectionCallback) context;
    }

    @Override
    public final void D(Bundle savedInstanceState){
        super.D(savedInstanceState);
        // When n() returns null, setup stops after Z(false, false), so action, songList and the
        // setlist observer are never set.
        if (n() == null) {
            Z(false, false);
            return;
        }
        // Without B, action keeps its default of 0 and the dialog behaves as action 0.
        if (B != null) {
            action = B.getInt("azione");
            songList = (ArrayList) B.getSerializable("songList");
        }
        // Action 0 preselects position 0; any other action starts with nothing selected (-1).
        if (action == 0) {
            initialSelection = 0;
        } else {
            initialSelection = -1;
        }
        SongListViewModel model = (SongListViewModel) new ModelProvider(this).get(SongListViewModel.class);
        model.getSetlists().observe(this, new androidx.fragment.app.k_2(9, this));
    }

    @Override
    public final Dialog a0() {
        // The view is inflated with no parent because the dialog attaches it.
        View v = R().getLayoutInflater().inflate(R.layout.song_list, null);
        chipGroup = (ChipGroup) v.findViewById(R.id.setlist_list);
        DialogBuilder alertDialogBuilder = new DialogBuilder(S());
        DialogParams p = (DialogParams) alertDialogBuilder.params;
        TextView msg = v.findViewById(R.id.textViewDescription);
        // description and title depend on the requested action
        if (action == 0) {
            msg.setText(r(R.string.createSetlist));
            p.title = r(R.string.song_ListTitle);
        } else {
            msg.setText(r(2131820905));
            p.title = r(2131820929);
        }
        p.view = v;

        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogButtonListener(9, this));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        Dialog alert = alertDialogBuilder.create();
        // The listener is set before returning so that it runs when the dialog is first shown.
        alert.setOnShowListener(new ButtonEnableOnShowListener(this));
        return alert;
    }

}
