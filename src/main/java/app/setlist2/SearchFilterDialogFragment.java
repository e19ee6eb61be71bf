package app.setlist2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import alert.AlertBuilder;

import app.backup.CategoryList;

import com.google.android.material.chip.ChipGroup;
import com.dalvavo.gobbo2.R;

import compat.DialogParams;

import handlers.DialogActionListener;

import lifecycle.ModelProvider;

import viewmodel.ListViewModel;

import java.util.List;

/**
 * Chip dialog that edits a CategoryList selection; the host may implement
 * ElementSelectionListener.
 */
public class SearchFilterDialogFragment extends androidx.fragment.app.m_2 {
    public List                      selectedIds;
    public CategoryList         selection;
    public ChipGroup                 chipGroup;
    public ElementSelectionListener  listener;

    public SearchFilterDialogFragment(){
        this.selection = new CategoryList();
    }


    @Override
    public final void B( Context ctx ) {
        super.B( ctx );

        // A host without the listener is tolerated, and listener stays null.
        try {
            this.listener = (ElementSelectionListener) ctx;
        } catch ( Exception e ) {}
    }

    @Override
    public final void D( Bundle savedInstance ) {
        super.D( savedInstance );
        // When n() is null, Z(false, false) is called and nothing else is set up.
        if ( this.n() == null ) {
            this.Z( false, false );
        } else {
            // Arguments replace the empty default selection; if the key is absent, selection
            // becomes null.
            if(this.B != null)
                selection = (CategoryList) this.B.getSerializable("elementiDiRicerca");
            ((ListViewModel)new ModelProvider( this )
                    .get( ListViewModel.class ))
                    .getData()
                    .d(this, new androidx.fragment.app.k_2(8, this));
        }
    }


    @Override
    public final Dialog a0() {
        View v = this.R().getLayoutInflater().inflate(R.layout.searchfilter_dialog, null );
        this.chipGroup = v.findViewById( R.id.group );
        ((TextView)v.findViewById( R.id.searchfilter_title ))
                .setText( this.r( R.string.songlist_filter_tags ));
        AlertBuilder builder = new AlertBuilder( this.S() );
        DialogParams params = (DialogParams) builder.params;
        params.view = v;
        params.title = this.r( R.string.button_filter_elements );
        // OK is handled by DialogActionListener mode 7; Cancel has no listener.
        builder.setPositiveButton( android.R.string.ok, new DialogActionListener(7, this) );
        builder.setNegativeButton( android.R.string.cancel, null );

        return builder.create();
    }
}
