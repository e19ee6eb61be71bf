package com.dalvavo.gobbo2;

import display.DisplayRules;

import compat.ViewHelper;

import lifecycle.ModelProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import insets.InsetsListener;

import actionbar.BarController;

import appcompat.CompatActivity;
import appcompat.DialogParams;

import json.JsonConverter;

import common.ActivityCallback;

import java.util.Objects;

import observers.ActivityObserver;

import editing.SetlistDialogListener;
import editing.SetlistTextWatcher;

import model.Setlist;
import model.SetlistHolder;

import dialogs.AlertBuilder;

import viewmodels.EditSetlistViewModel;
import viewmodels.SetlistDataViewModel;

public class EditSetlistActivity extends CompatActivity {

	public int setlistId;

	public static final int NEW_SETLIST_ID = 0;

	public TextInputEditText titleInput, descriptionInput;

	public SetlistHolder currentSetlist;
	public Setlist originalSetlist;

	public final SetlistTextWatcher titleWatcher = new SetlistTextWatcher(this, 0);
	public final SetlistTextWatcher descriptionWatcher = new SetlistTextWatcher(this, 1);

	// Lets the unsaved-changes dialog listeners run the default back navigation.
	public static void exitFromDialog(EditSetlistActivity activity) {
		activity.callSuperOnBackPressed();
	}

	public static void exitFromDialogAlternate(EditSetlistActivity activity) {
		activity.callSuperOnBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b;

		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_edit_setlist);

		ViewHelper.setInsetsListener(findViewById(R.id.layout_generale_edit_setlist), new InsetsListener(13));
		ViewHelper.setInsetsListener(findViewById(2131230805), new InsetsListener(14));

		// A restored state takes priority over the launching intent, so a recreated screen keeps
		// editing the same setlist. A missing key falls back to NEW_SETLIST_ID, which means
		// creating a new one.
		if (savedInstanceState != null)
			setlistId = savedInstanceState.getInt("EXTRA_SETLIST_ID", NEW_SETLIST_ID);
		else {
			b = getIntent().getExtras();
			if (b == null) {
				// Without extras there is nothing to edit. The return stops the rest of setup from
				// running on a finishing activity.
				finish();
				return;
			}
			setlistId = b.getInt("EXTRA_SETLIST_ID", NEW_SETLIST_ID);
		}

		titleInput = findViewById(R.id.titolo_lista_input);
		descriptionInput = findViewById(R.id.descrizione_lista_input);

		titleInput.addTextChangedListener(titleWatcher);
		descriptionInput.addTextChangedListener(descriptionWatcher);

		View emptyView = findViewById(R.id.fake_empty_view);

		if (DisplayRules.showsFakeEmptyView(this)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		MaterialToolbar toolbar = findViewById(R.id.toolbar_edit_setlist);
		setToolbar(toolbar);

		BarController ab = getToolbarBar();
		// Throws if setToolbar did not yield a bar, rather than failing later on the first call.
		Objects.requireNonNull(ab);
		ab.setHomeAsUp(true);
		getToolbarBar().refresh();

		// An id of 0 means a new setlist; any other id is an existing one being edited.
		if (setlistId == NEW_SETLIST_ID) setTitle(getString(R.string.title_activity_edit_setlist));
		else setTitle(getString(R.string.title_activity_modifica_scaletta));

		((EditSetlistViewModel) new ModelProvider((ViewModelStoreOwner) this).get(EditSetlistViewModel.class))
			.getSetlist(setlistId).observe(this, new ActivityCallback(this, 10));

		((SetlistDataViewModel) new ModelProvider((ViewModelStoreOwner) this).get(SetlistDataViewModel.class))
			.getData().observe(this, new ActivityObserver(this, 6));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_setlist_menu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Saving is refused while the title is blank. The result code -1 is RESULT_OK and carries
		// the edited setlist back to the caller.
		if (item.getItemId() == R.id.salva_scaletta_button && validateTitle()) {
			Intent data = new Intent();
			data.putExtra("EXTRA_SETLIST", currentSetlist.setlist);
			setResult(-1, data);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the id across recreation; the other fields are not stored here.
		outState.putInt("EXTRA_SETLIST_ID", setlistId);
	}

	@Override
	public final boolean onToolbarNavigateUp() {
		onBackPressed();
		return true;
	}

	public final boolean validateTitle() {
		// A null text passes validation; only an empty or whitespace-only title is rejected.
		if (titleInput.getText() != null && titleInput.getText().toString().trim().isEmpty()) {
			String error = getResources().getString(R.string.title_not_entered_snackbar);
			titleInput.setError(error);
			return false;
		} else return true;
	}

	@Override
	public final void onBackPressed() {

		JsonConverter converter = new JsonConverter();

		// Edits are detected by comparing JSON forms. Both currentSetlist and originalSetlist must
		// be set before back is handled.
		boolean changed = !converter.toJson(currentSetlist.setlist)
			.equals(converter.toJson(originalSetlist));
		if (changed) {
			AlertBuilder saveDataDialog = new AlertBuilder(this);
			DialogParams params = (DialogParams) saveDataDialog.params;
			params.title = params.context.getText(R.string.exit_without_saving_edit);

			String message, positiveChoice, negativeChoice;
			message = getResources().getString(R.string.want_to_save_changes_message);
			positiveChoice = getResources().getString(R.string.save_data_dialog_button);
			negativeChoice = getResources().getString(R.string.annulla_button);

			params.message = message;
			saveDataDialog.setPositive(positiveChoice, new SetlistDialogListener(this, 0));
			saveDataDialog.setNegative(negativeChoice, new SetlistDialogListener(this, 1));

			saveDataDialog.create().show();

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Skips the unsaved-changes check, so dialog choices can leave without the dialog opening
	 * again.
	 */
	private void callSuperOnBackPressed() {
		super.onBackPressed();
	}
}
