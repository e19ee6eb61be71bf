/*
 * Each new author list replaces the autocomplete adapter of EditSongActivity.authorInput with a
 * fresh ArrayAdapter that uses the dropdown item layout.
 */
package com.dalvavo.gobbo2;

import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the authors already in the library as completions of the song editor's author field.
 */
public final class AuthorsObserver implements Observer<List<String>> {
    public final EditSongActivity activity;

    public AuthorsObserver(EditSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<String> authors) {
        List<String> names = new ArrayList<>();
        for (String author : authors) {
            // TextUtils.isEmpty drops null and empty entries, so the dropdown shows no blank rows;
            // duplicate names are kept.
            if (!TextUtils.isEmpty(author)) names.add(author);
        }
        activity.authorInput.setAdapter(new ArrayAdapter<>(activity, R.layout.dropdown_menu_popup_item, names));
    }
}
