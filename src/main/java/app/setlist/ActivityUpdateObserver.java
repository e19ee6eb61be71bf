/*
 * Serves as a LiveData observer for two edit screens, and the kind passed at construction picks
 * the branch. For kind 0 it fills the category screen once, from the emitted CategoryItem or from
 * a new item when null arrives. It then stores a separate copy in categoryDraft and clears the
 * screen's autoFill flag. For any other kind it stores the emitted category list on
 * EditSongActivity and rebuilds the spinner's ArrayAdapter from it. The host and widget must match
 * the kind: EditCategoriaActivity with MaterialToolbar for 0, and EditSongActivity with
 * ArrayAdapter otherwise, or the casts throw ClassCastException.
 */
package app.setlist;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import model.Category;
import model.CategoryItem;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalvavo.gobbo2.EditCategoriaActivity;
import com.dalvavo.gobbo2.EditSongActivity;

import java.util.List;

/**
 * Observer di LiveData condiviso: con kind 0 riempie la schermata di modifica categoria,
 * altrimenti carica l'elenco delle categorie nell'adapter della schermata di modifica canzone.
 */
public final class ActivityUpdateObserver implements Observer {
    /**
     * Only 0 is singled out, so every other value, including negative ones, takes the
     * category-list branch.
     */
    public final int kind;
    public final AppCompatActivity host;
    /**
     * Held as Object and cast in onChanged to the type its kind requires.
     */
    public final Object widget;

    public ActivityUpdateObserver(AppCompatActivity host, Object widget, int kind) {
        this.kind = kind;
        this.host = host;
        this.widget = widget;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                CategoryItem categoryItem = (CategoryItem) obj;
                MaterialToolbar materialToolbar = (MaterialToolbar) this.widget;
                EditCategoriaActivity editCategoriaActivity = (EditCategoriaActivity) this.host;
                // autoFill makes this a one-time fill. It is cleared at the end, so later
                // emissions do not overwrite what the user has typed.
                if (editCategoriaActivity.autoFill) {
                    // A null emission means there is no stored category, so a fresh item gets its
                    // colour from a resource and the screen gets a different title than for an
                    // existing one.
                    if (categoryItem == null) {
                        CategoryItem newItem = new CategoryItem();
                        newItem.category.color = ContextCompat.getColor(editCategoriaActivity, 2131035070);
                        editCategoriaActivity.categoryHolder = newItem;
                        materialToolbar.setTitle(editCategoriaActivity.getString(2131820852));
                    } else {
                        editCategoriaActivity.categoryHolder = categoryItem;
                        materialToolbar.setTitle(editCategoriaActivity.getString(2131820762));
                    }
                    editCategoriaActivity.nameInput.setText(editCategoriaActivity.categoryHolder.category.name);
                    // Both "" and null become null here, so the holder and the draft copied below
                    // never hold an empty description string.
                    if (TextUtils.isEmpty(editCategoriaActivity.categoryHolder.category.description)) {
                        editCategoriaActivity.categoryHolder.category.description = null;
                    }
                    editCategoriaActivity.descriptionInput.setText(editCategoriaActivity.categoryHolder.category.description);
                    editCategoriaActivity.nameInputLayout.setEndIconTintList(ColorStateList.valueOf(editCategoriaActivity.categoryHolder.category.color));
                    Category category = editCategoriaActivity.categoryHolder.category;
                    // The draft is a separate Category with color, id, name, description and
                    // locked copied, so edits on the draft leave categoryHolder's category as
                    // loaded.
                    Category draft = new Category();
                    draft.color = category.color;
                    draft.id = category.id;
                    draft.name = category.name;
                    draft.description = category.description;
                    draft.locked = category.locked;
                    editCategoriaActivity.categoryDraft = draft;
                    editCategoriaActivity.autoFill = false;
                    return;
                }
                return;
            default:
                // The emission must be a non-null list, since the loop below iterates it.
                List<Category> list = (List) obj;
                EditSongActivity editSongActivity = (EditSongActivity) this.host;
                editSongActivity.categories = list;
                ArrayAdapter arrayAdapter = (ArrayAdapter) this.widget;
                // Clearing first stops a repeated emission from appending a second set of names.
                arrayAdapter.clear();
                // The placeholder takes adapter position 0, so with categories [A, B] the adapter
                // holds [placeholder, A, B]: position n + 1 maps to categories index n.
                arrayAdapter.add(editSongActivity.getString(2131820918));
                for (Category item : list) {
                    arrayAdapter.add(item.name);
                }
                editSongActivity.categorySpinner.setAdapter(arrayAdapter);
                return;
        }
    }
}
