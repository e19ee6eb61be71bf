/*
 * Binds a list of CategoryItem entries to category cards that show name, optional description,
 * song count and the category color as a swatch and card stroke. onCreateViewHolder inflates the
 * card and looks up its views once, and onBindViewHolder fills them per position. A tap on a card
 * hands its item to ItemClickListener kind 0. The list starts empty and is replaced whole through
 * setItems.
 */
package app.setlist.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dalvavo.gobbo2.R;

import java.util.ArrayList;
import java.util.List;

import model.CategoryItem;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CategoryAdapter extends Adapter {
    final Context context;
    /**
     * Holds the list setItems was given, not a copy of it.
     */
    private List items;

    public CategoryAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryViewHolder rowHolder = (CategoryViewHolder) holder;
        final CategoryItem categoryItem = (CategoryItem) this.items.get(position);
        final TextView titleView = rowHolder.titleView;
        final MaterialCardView cardView = rowHolder.cardView;
        titleView.setText(categoryItem.category.name);
        final TextView descriptionView = rowHolder.descriptionView;
        descriptionView.setText(categoryItem.category.description);
        // The badge shows how many songs the category holds.
        rowHolder.countView.setText(String.valueOf(categoryItem.songs.size()));
        // TextUtils.isEmpty treats null and empty alike, so a category without a description
        // collapses that line. Visibility is set both ways because a recycled holder keeps the
        // previous row's state.
        descriptionView.setVisibility(TextUtils.isEmpty(categoryItem.category.description) ? View.GONE : View.VISIBLE);
        // color is used as a packed ARGB int, both for the swatch background and for the card
        // stroke.
        rowHolder.colorView.setBackgroundColor(categoryItem.category.color);
        cardView.setStrokeColor(categoryItem.category.color);
        cardView.setOnClickListener(new ItemClickListener(this, 0, categoryItem));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int kind) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the XML apply.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_setlist_category, parent, false);
        final CategoryViewHolder holder = new CategoryViewHolder(view);
        holder.descriptionView = view.findViewById(R.id.category_description);
        holder.titleView = view.findViewById(R.id.category_name);
        holder.cardView = view.findViewById(R.id.categoryItemLayout);
        holder.countView = view.findViewById(R.id.category_count);
        holder.colorView = view.findViewById(R.id.colorView);
        return holder;
    }

    public final void setItems(List newItems) {
        this.items = newItems;
        this.notifyDataSetChanged();
    }
}
