package app.setlist2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the chip dialogs (SongListDialog, SetlistPickerDialog, SearchFilterDialogFragment):
 * requireContext(), requireActivity(), getString(id), getActivity(), setArguments and dismiss()
 * under the short names their code uses.
 */
public abstract class ChipDialogFragment extends DialogFragment {
    /** The arguments, as onCreate found them. */
    public Bundle B;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B = getArguments();
    }

    public final Context S() { return requireContext(); }
    public final FragmentActivity R() { return requireActivity(); }
    public final String r(int resId) { return getString(resId); }
    public final FragmentActivity n() { return getActivity(); }
    public final void W(Bundle args) { setArguments(args); }
    public final void Z(boolean allowStateLoss, boolean fromOnDismiss) { if (allowStateLoss) dismissAllowingStateLoss(); else dismiss(); }
}
