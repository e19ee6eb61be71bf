package app.setlist2;

import compat.DialogParams;
import alert.AlertBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvavo.gobbo2.R;

import listeners.DialogButtonListener;
import app.viewmodel.SetlistViewModel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that presents the setlists to the user as chips.
 */
public class SetlistPickerDialog extends DialogFragment
{
  public SetlistPickerHost listener;
  public ChipGroup chipGroup;
  public int selection;
  public List setlists;
  public ArrayList songs;
  public List rows;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException when the hosting context does not implement
    // SetlistPickerHost.
    listener = (SetlistPickerHost) context;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // When getActivity() returns null, setup stops after dismiss().
    if (getActivity() == null) {
      dismiss();
      return;
    }
    if (getArguments() != null) {
      songs = (ArrayList) getArguments().getSerializable("songWithSetlistsList");
    }
    // The database is taken from the view model's repository, so the query runs against the same
    // database the repository uses.
    SetlistViewModel model = new ViewModelProvider(this).get(SetlistViewModel.class);
    // observe a query that is refreshed whenever the "Setlist" table changes
    model.repository.dao
            .getAll()
            .observe(this, new SetlistChipsObserver(this));
    // The rows give the last position of the chosen setlist.
    model.repository.dao.getAllRows().observe(this, list -> rows = list);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // If getView() is already set, that view is reused; otherwise a fresh setlist_picker layout is
    // inflated.
    View view = getView();
    if (view == null)
      view = requireActivity().getLayoutInflater().inflate(R.layout.setlist_picker, null);
    // Chips are looked up in whichever view the dialog will show.
    chipGroup = view.findViewById(R.id.setlist_chips);

    AlertBuilder builder = new AlertBuilder(requireContext());
    DialogParams params = builder.params;
    params.view = view;
    params.title = requireContext().getString(R.string.setlistPicker);
    builder.setPositiveButton(android.R.string.ok,
            new DialogButtonListener(10, this));
    builder.setNegativeButton(android.R.string.cancel, null);
    return builder.create();
  }

}
