/*
 * One watcher can be added to both inputs, because every text change rechecks title and author
 * alike.
 */
package com.dalvavo.gobbo2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the song editor's required fields (title and author): a field's "required" error goes
 * away once it holds text again.
 */
public final class RequiredFieldWatcher implements TextWatcher {
    public final EditSongActivity activity;

    public RequiredFieldWatcher(EditSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An error is cleared only when the field already shows one and now has text; a field
        // emptied again gets no error from here.
        if (activity.titleInput.getError() != null && !TextUtils.isEmpty(activity.titleInput.getText())) {
            activity.titleInput.setError(null);
        }
        if (activity.authorInput.getError() != null && !TextUtils.isEmpty(activity.authorInput.getText())) {
            activity.authorInput.setError(null);
        }
    }
}
