/*
 * Holds the views of one category card; CategoryAdapter assigns the fields after inflating the
 * row, so they stay null until onCreateViewHolder fills them.
 */
package app.setlist.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CategoryViewHolder extends ViewHolder {
    // Views
    MaterialCardView cardView;
    TextView titleView;
    TextView countView;
    TextView descriptionView;
    FrameLayout colorView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
