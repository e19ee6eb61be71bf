/*
 * Dialog for choosing one category, with its text set by the "azione" argument. onAttach takes the
 * host as ListSelectionCallback. onCreate reads the arguments, sets the starting selection and
 * starts observing the category list through CategoryChipsObserver. onCreateDialog builds the chip
 * group that the observer fills, adds OK and Cancel, and sets ButtonEnableOnShowListener to run
 * when the dialog is shown.
 */
package app.setlist2;

import compat.DialogParams;
import alert.AlertBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvavo.gobbo2.R;

import listeners.DialogButtonListener;
import viewmodel.CategoryListViewModel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class CategoryPickerDialog extends DialogFragment {
    public Button okButton;
    /**
     * Raw list taken from the "songList" argument. It stays null when no arguments were given.
     */
    public ArrayList songList;
    /**
     * CategoryChipsObserver compares this with each category id to choose the chip that starts
     * checked.
     */
    public int selectedCategoryId;
    public int action;
    public ListSelectionCallback listener;
    public ChipGroup chipGroup;
    /**
     * Latest list stored by CategoryChipsObserver. It is null until the first emission.
     */
    public List categories;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting context does not implement
        // ListSelectionCallback.
        listener = (ListSelectionCallback) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When getActivity() returns null, setup stops after dismiss(), so action, songList and the
        // category observer are never set.
        if (getActivity() == null) {
            dismiss();
            return;
        }
        // Without arguments, action keeps its default of 0 and the dialog behaves as action 0.
        if (getArguments() != null) {
            action = getArguments().getInt("azione");
            songList = (ArrayList) getArguments().getSerializable("songList");
        }
        // Action 0 preselects position 0; any other action starts with nothing selected (-1).
        if (action == 0) {
            selectedCategoryId = 0;
        } else {
            selectedCategoryId = -1;
        }
        CategoryListViewModel model = new ViewModelProvider(this).get(CategoryListViewModel.class);
        // The observer is tied to this fragment's lifecycle, so LiveData delivers only once the
        // fragment is started. By then onCreateDialog has already assigned chipGroup, which the
        // observer fills.
        model.getCategoriesLiveData().observe(this, new CategoryChipsObserver(this));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because the dialog attaches it.
        View v = requireActivity().getLayoutInflater().inflate(R.layout.song_list, null);
        // chipGroup must be set before the observer's first delivery, because
        // CategoryChipsObserver clears it and adds chips to it.
        chipGroup = v.findViewById(R.id.setlist_list);
        AlertBuilder alertDialogBuilder = new AlertBuilder(requireContext());
        // Title and view are written straight into the builder's params rather than through
        // setters.
        DialogParams params = alertDialogBuilder.params;
        TextView description = v.findViewById(R.id.textViewDescription);
        // description and title depend on the requested action
        if (action == 0) {
            description.setText(getString(R.string.createSetlist));
            params.title = getString(R.string.song_ListTitle);
        } else {
            description.setText(getString(2131820905));
            params.title = getString(2131820929);
        }
        params.view = v;

        // The positive button's listener gets this dialog and the number 9.
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogButtonListener(9, this));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        Dialog dialog = alertDialogBuilder.create();
        // The listener is set before returning so that it runs when the dialog is first shown.
        dialog.setOnShowListener(new ButtonEnableOnShowListener(this));
        return dialog;
    }

}
