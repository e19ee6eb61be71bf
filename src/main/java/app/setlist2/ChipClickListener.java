package app.setlist2;

import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.dalvavo.gobbo2.BillingActivity;

/**
 * With openBilling every click opens BillingActivity; otherwise the chip's tag updates the
 * selection.
 */
public final class ChipClickListener implements View.OnClickListener {
    public final boolean openBilling;
    public final SearchFilterDialogFragment fragment;

    public ChipClickListener(SearchFilterDialogFragment fragment, boolean openBilling) {
        this.openBilling = openBilling;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.openBilling) {
            Intent intent = new Intent(fragment.requireContext(), BillingActivity.class);
            fragment.requireContext().startActivity(intent);
        } else {
            Chip chip = (Chip) v;
            // Acts only when isCheckable() is true. The tag must be an Integer, and it is removed by value,
            // never used as an index.
            if (chip.isCheckable()) {
                if (chip.isChecked()) {
                    this.fragment.selection.items.add((Integer) chip.getTag());
                } else {
                    this.fragment.selection.items.remove((Integer) chip.getTag());
                }
            }
        }
    }
}
