/*
 * Lets the user create or edit a setlist's title and description, then returns it to the caller.
 * The setlist id comes from saved state or, on first launch, from the intent extras; with no
 * extras the activity finishes at once. Two observers fill `currentSetlist` and `originalSetlist`
 * from view models, and text watchers built with this activity are attached to both inputs. The
 * save menu item checks the title and hands back `currentSetlist.setlist` with `RESULT_OK`. Back
 * and Up both compare the two setlists and, if they differ, ask before leaving through
 * `SetlistDialogListener`, which exits via `exitFromDialog`.
 */
package com.dalvavo.gobbo2;

import android.content.res.Configuration;

import androidx.core.view.ViewCompat;

import androidx.lifecycle.ViewModelProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import insets.InsetsListener;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.Objects;

import editing.SetlistDialogListener;
import editing.SetlistTextWatcher;

import model.Setlist;
import app.model.SetlistWithSongsEntry;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import common.SetlistToEditObserver;
import observers.StoredSetlistObserver;
import viewmodels.EditSetlistViewModel;
import viewmodels.SetlistDataViewModel;

public class EditSetlistActivity extends AppCompatActivity {

	/**
	 * Id of the setlist being edited; `NEW_SETLIST_ID` (0) means a new one. It is written to the
	 * saved state so a recreated activity edits the same setlist.
	 */
	public int setlistId;

	public static final int NEW_SETLIST_ID = 0;

	public TextInputEditText titleInput, descriptionInput;

	public SetlistWithSongsEntry currentSetlist;
	/**
	 * Baseline for the unsaved-changes comparison in `onBackPressed`; it is never passed to the
	 * input fields.
	 */
	public Setlist originalSetlist;

	/**
	 * Each watcher gets this activity and an index, 0 for the title and 1 for the description,
	 * which tells the two fields apart.
	 */
	public final SetlistTextWatcher titleWatcher = new SetlistTextWatcher(this, 0);
	public final SetlistTextWatcher descriptionWatcher = new SetlistTextWatcher(this, 1);

	// Lets the unsaved-changes dialog listeners run the default back navigation.
	public static void exitFromDialog(EditSetlistActivity activity) {
		activity.callSuperOnBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras;

		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_edit_setlist);

		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout_generale_edit_setlist), new InsetsListener(0));
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131230805), new InsetsListener(1));

		// Saved state wins over the intent, so a recreated activity keeps its id. A missing key
		// yields 0 and so a new setlist.
		if (savedInstanceState != null)
			setlistId = savedInstanceState.getInt("EXTRA_SETLIST_ID", NEW_SETLIST_ID);
		else {
			extras = getIntent().getExtras();
			// With no extras there is no id to edit, so the activity closes before any views are
			// wired.
			if (extras == null) {
				finish();
				return;
			}
			setlistId = extras.getInt("EXTRA_SETLIST_ID", NEW_SETLIST_ID);
		}

		titleInput = findViewById(R.id.titolo_lista_input);
		descriptionInput = findViewById(R.id.descrizione_lista_input);

		titleInput.addTextChangedListener(titleWatcher);
		descriptionInput.addTextChangedListener(descriptionWatcher);

		View emptyView = findViewById(R.id.fake_empty_view);

		// The spacer view is shown only when the device reports a keyboard; with `KEYBOARD_NOKEYS`
		// it is removed from layout.
		if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		MaterialToolbar toolbar = findViewById(R.id.toolbar_edit_setlist);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		// Throws if setSupportActionBar did not yield a bar, rather than failing later on the first call.
		Objects.requireNonNull(actionBar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Id 0 gets the new-setlist title; any other id gets the edit title.
		if (setlistId == NEW_SETLIST_ID) setTitle(getString(R.string.title_activity_edit_setlist));
		else setTitle(getString(R.string.title_activity_modifica_scaletta));

		// Two reads of the stored setlist: one is edited through the fields, the other stays as it
		// was, for the unsaved-changes check. A new setlist (id 0) starts empty.
		new ViewModelProvider(this).get(EditSetlistViewModel.class)
			.getSetlist(setlistId).observe(this, new SetlistToEditObserver(this, 10));

		new ViewModelProvider(this).get(SetlistDataViewModel.class)
			.getData().observe(this, new StoredSetlistObserver(this, 6));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_setlist_menu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Saving happens only when `validateTitle` passes. The caller receives the edited setlist
		// under `EXTRA_SETLIST`.
		if (item.getItemId() == R.id.salva_scaletta_button && validateTitle()) {
			Intent data = new Intent();
			data.putExtra("EXTRA_SETLIST", currentSetlist.setlist);
			setResult(RESULT_OK, data);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored first thing in `onCreate`.
		outState.putInt("EXTRA_SETLIST_ID", setlistId);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		// Routes the toolbar Up arrow through the same unsaved-changes check as the back button.
		onBackPressed();
		return true;
	}

	public final boolean validateTitle() {
		// A blank title such as "   " trims to empty, so the field shows an error and saving is
		// refused.
		if (titleInput.getText() != null && titleInput.getText().toString().trim().isEmpty()) {
			String error = getResources().getString(R.string.title_not_entered_snackbar);
			titleInput.setError(error);
			return false;
		} else return true;
	}

	@Override
	public final void onBackPressed() {

		Gson converter = new Gson();

		// Both setlists are serialized to JSON and the strings compared, so any differing field
		// counts as a change. For example, titles "A" and "B" give different strings, and the
		// dialog appears.
		boolean changed = !converter.toJson(currentSetlist.setlist)
			.equals(converter.toJson(originalSetlist));
		if (changed) {
			MaterialAlertDialogBuilder saveDataDialog = new MaterialAlertDialogBuilder(this);
			saveDataDialog.setTitle(getText(R.string.exit_without_saving_edit));

			String message, positiveChoice, negativeChoice;
			message = getResources().getString(R.string.want_to_save_changes_message);
			positiveChoice = getResources().getString(R.string.save_data_dialog_button);
			negativeChoice = getResources().getString(R.string.annulla_button);

			saveDataDialog.setMessage(message);
			// Index 0 marks the save choice and index 1 the cancel choice for the shared listener
			// class.
			saveDataDialog.setPositiveButton(positiveChoice, new SetlistDialogListener(this, 0));
			saveDataDialog.setNegativeButton(negativeChoice, new SetlistDialogListener(this, 1));

			saveDataDialog.create().show();

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Reaches the inherited back behaviour directly, skipping the overridden check that would
	 * otherwise show the dialog again.
	 */
	private void callSuperOnBackPressed() {
		super.onBackPressed();
	}
}
