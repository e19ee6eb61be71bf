/*
 * Each emission replaces allCategories before filtering, so the current search query is applied
 * again to the fresh data. The steps run filter, then sort, then setItems, in the same order as
 * SearchMenuProvider's query handling.
 */
package app.setlist;

import androidx.lifecycle.Observer;

import java.util.List;

import model.CategoryItem;

/**
 * Observer of the categories with their songs for CategoryListFragment: keeps the list, filters it
 * by the current query, sorts it and hands it to the adapter.
 */
public final class CategoryListObserver implements Observer<List<CategoryItem>> {
    public final CategoryListFragment fragment;

    public CategoryListObserver(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<CategoryItem> list) {
        fragment.allCategories = list;
        CategoryListFragment.filterCategories(fragment);
        fragment.applySort();
        fragment.adapter.setItems(fragment.filteredCategories);
    }
}
