package app.setlist2;

import alert.DialogParams;
import app.database.work.DatabaseWrapper;
import app.database.work.SqlQueryFunction;
import dialog.DialogBuilder;
import listeners.DialogButtonListener;
import provider.ModelProvider;
import repository.SetlistRepository;
import viewmodel.SetlistPickerViewModel;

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
public class SetlistPickerDialog extends androidx.fragment.app.m_2
{
  public SetlistPickerHost listener;
  public ChipGroup chipGroup;
  public int selection;
  public List setlists;

  @Override
  public final void B(Context context) {
    super.B(context);
    // The cast throws ClassCastException when the hosting context does not implement
    // SetlistPickerHost.
    listener = (SetlistPickerHost) context;
  }

  @Override
  public final void D(Bundle savedInstanceState)
  {
    super.D(savedInstanceState);
    // When n() returns null, setup stops after Z(false, false).
    if (n() == null) {
      Z(false, false);
      return;
    }
    if (B != null) {
      ArrayList songWithSetlistsList = (ArrayList) B.getSerializable("songWithSetlistsList");
    }
  }

  @Override
  public final View E(LayoutInflater inflater, ViewGroup container)
  {
    View decorView = inflater.inflate(R.layout.setlist_picker, null);
    return decorView;
  }

  @Override
  public final void N(Bundle savedInstanceState) {
    // The database is taken from the view model's repository, so the query runs against the same
    // database the repository uses.
    SetlistPickerViewModel model = (SetlistPickerViewModel) new ModelProvider(this).get(SetlistPickerViewModel.class);
    DatabaseWrapper database = (DatabaseWrapper) ((SetlistRepository) model.repositoryRef.value).database;
    // observe a query that is refreshed whenever the "Setlist" table changes
    database.getChangeTracker()
            .createLiveData(new String[]{"Setlist"}, false, new SqlQueryFunction(9))
            .observe(t(), new androidx.fragment.app.k_2(10, this));
  }

  @Override
  public final Dialog a0()
  {
    // If a0 is already set, that view is reused; otherwise a fresh setlist_picker layout is
    // inflated, as in E.
    View view = a0;
    if (view == null)
      view = R().getLayoutInflater().inflate(R.layout.setlist_picker, null);
    // Chips are looked up in whichever view the dialog will show.
    chipGroup = (ChipGroup) view.findViewById(R.id.setlist_chips);

    DialogBuilder builder = new DialogBuilder(S());
    DialogParams p = (DialogParams) builder.params;
    p.view = view;
    p.title = S().getString(R.string.setlistPicker);
    builder.setPositiveButton(android.R.string.ok,
            new DialogButtonListener(10, this));
    builder.setNegativeButton(android.R.string.cancel, null);
    return builder.create();
  }

}
