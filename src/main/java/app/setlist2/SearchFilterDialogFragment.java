/*
 * Lets the user pick categories shown as chips and returns the choice as a CategoryList. The
 * selection starts empty, can be replaced by a list passed in the arguments, and is changed while
 * the dialog is open. FilterChipsObserver receives the CategoryListViewModel's category data, and
 * OK hands this fragment to DialogActionListener with code 7.
 */
package app.setlist2;

import compat.DialogParams;
import alert.AlertBuilder;
import handlers.DialogActionListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.backup.CategoryList;

import com.google.android.material.chip.ChipGroup;
import com.dalvavo.gobbo2.R;


import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.ViewModelProvider;

import viewmodel.CategoryListViewModel;

import java.util.List;

public class SearchFilterDialogFragment extends DialogFragment {
    public List                      selectedIds;
    public CategoryList         selection;
    public ChipGroup                 chipGroup;
    public ElementSelectionListener  listener;

    public SearchFilterDialogFragment(){
        // An empty CategoryList keeps selection non-null when the fragment is given no arguments.
        this.selection = new CategoryList();
    }


    @Override
    public final void onAttach( Context ctx ) {
        super.onAttach( ctx );

        try {
            this.listener = (ElementSelectionListener) ctx;
        } catch ( Exception e ) {}
    }

    @Override
    public final void onCreate( Bundle savedInstance ) {
        super.onCreate( savedInstance );
        // When getActivity() is null, the dialog is dismissed and nothing else is set up.
        if ( this.getActivity() == null ) {
            this.dismiss();
        } else {
            if(this.getArguments() != null)
                selection = (CategoryList) this.getArguments().getSerializable("elementiDiRicerca");
            // The observer is bound to this fragment's lifecycle, so it receives category updates
            // only while the fragment is at least started and is removed when the fragment is
            // destroyed.
            new ViewModelProvider( this )
                    .get( CategoryListViewModel.class )
                    .getCategoriesLiveData()
                    .observe(this, new FilterChipsObserver(this));
        }
    }


    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState ) {
        View v = this.requireActivity().getLayoutInflater().inflate(R.layout.searchfilter_dialog, null );
        this.chipGroup = v.findViewById( R.id.group );
        ((TextView)v.findViewById( R.id.searchfilter_title ))
                .setText( this.getString( R.string.songlist_filter_tags ));
        AlertBuilder builder = new AlertBuilder( this.requireContext() );
        DialogParams params = builder.params;
        params.view = v;
        params.title = this.getString( R.string.button_filter_elements );
        builder.setPositiveButton( android.R.string.ok, new DialogActionListener(7, this) );
        builder.setNegativeButton( android.R.string.cancel, null );

        return builder.create();
    }
}
