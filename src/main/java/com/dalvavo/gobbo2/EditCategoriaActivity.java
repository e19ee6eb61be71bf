/*
 * Edits an existing category or creates a new one. onCreate takes the category id from saved state
 * or from the launching intent, binds the form and observes two things from
 * CategoryListViewModel's DAO and LiveData: the single category item and the full category list.
 * saveCategory, the delete menu action and onColorSelected all work on categoryHolder, so it must
 * be set before they run. Saving validates the name against the observed list, copies the form
 * into the holder and queues a CategoryWriteTask on the database executor. Deleting goes through a
 * confirmation dialog.
 */
package com.dalvavo.gobbo2;

import model.Category;
import model.CategoryItem;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import tasks.CategoryWriteTask;

import viewmodel.CategoryListViewModel;

import androidx.core.view.ViewCompat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import android.content.res.ColorStateList;
import androidx.lifecycle.ViewModelProvider;

import app.setlist2.ColorSelectionListener;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import repository.Callback;

import androidx.appcompat.app.AppCompatActivity;

import insets.InsetsListener;

import java.util.List;
import java.util.Objects;

import app.setlist.CategoryTextWatcher;
import app.setlist.ActivityUpdateObserver;

import dao.CategoryDao;

import dialogs.DeleteCategoryClickListener;

import widgets.EndIconClickListener;

public class EditCategoriaActivity extends AppCompatActivity implements ColorSelectionListener {

    /**
     * Null until the first list emission; saveCategory walks it to reject duplicate names.
     */
    public List<Category> categories;
    public CategoryListViewModel categoryViewModel;
    public TextInputEditText descriptionInput;
    public TextInputEditText nameInput;
    public TextInputLayout nameInputLayout;
    public CategoryItem categoryHolder;
    public Category categoryDraft;
    /**
     * Defaults to 0 when no id is passed; it selects which row getCategoryItem loads and is saved
     * in onSaveInstanceState.
     */
    public int categoryId;
    public boolean autoFill = true;
    public static final int DEFAULT_VALUE = 0;
    public static int currentCategory; // read by CategoryCloseDialogListener, never set

    @Override
    public boolean onSupportNavigateUp() {
        // Routes through the dispatcher instead of finish(), so EditCategoriaBackCallback handles
        // up exactly like back.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Returns false on a validation error, leaving the screen open. Once the try block is entered
     * the activity always finishes: it returns true after the write is queued, and false if an
     * exception is shown as a toast.
     */
    public boolean saveCategory() {
        String error = getResources().getString(R.string.field_required);
        // The empty check does not trim, so a name of only spaces passes.
        if (nameInput.getText() != null && TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setError(error);
            return false;
        }
        boolean hasSameName = false;
        String name = nameInput.getText().toString();
        // Matching ignores case. With categories "Rock" (id 3) and "Jazz" (id 5), editing id 5 and
        // typing "rock" is rejected, while editing id 3 may keep "Rock".
        for (Category category : categories) {
            // The category being edited may keep its own name.
            if (category.id == categoryHolder.category.id) continue;
            if (category.name.equalsIgnoreCase(name)) {
                hasSameName = true;
                break;
            }
        }
        if (hasSameName) {
            error = getResources().getString(R.string.unique_name_required);
            nameInput.setError(error);
            return false;
        }
        try {
            categoryHolder.category.name = nameInput.getText().toString();
            // An empty description is stored as null, not as an empty string.
            if (descriptionInput.getText() != null && !TextUtils.isEmpty(descriptionInput.getText().toString())) {
                categoryHolder.category.description = descriptionInput.getText().toString();
            } else {
                categoryHolder.category.description = null;
            }
            Category category = categoryHolder.category;
            // Id 0 queues task mode 1, any other id mode 0. The toast confirms only that the write
            // was queued, not that it finished.
            if (category.id == 0) {
                Callback repository = categoryViewModel.repository;
                Gobbo2Database.databaseExecutor.execute(new CategoryWriteTask(repository, category, 1));
            } else {
                Callback repository = categoryViewModel.repository;
                Gobbo2Database.databaseExecutor.execute(new CategoryWriteTask(repository, category, 0));
            }
            Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            // Runs after both the success path and the catch, so the screen closes even when the
            // error toast is shown.
            finish();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_edit_categoria);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(0));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator), new InsetsListener(1));
        // Saved state takes priority over the intent. With neither, the activity closes before any
        // view or observer is set up.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getInt("EXTRA_CATEGORIA_ID", DEFAULT_VALUE);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
                return;
            }
            categoryId = extras.getInt("EXTRA_CATEGORIA_ID", DEFAULT_VALUE);
        }
        nameInput = findViewById(R.id.name_input_text);
        descriptionInput = findViewById(R.id.description_input_text);
        nameInputLayout = findViewById(R.id.name_text_layout);
        View divider = findViewById(R.id.titledivider);
        // The divider is shown only when the device reports a hardware keyboard.
        if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new EditCategoriaBackCallback(this));

        final MaterialToolbar toolbar = findViewById(R.id.toolbar_edit_categoria);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar2 = getSupportActionBar();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.setDisplayShowHomeEnabled(true);

        nameInput.requestFocus();

        nameInputLayout.setEndIconOnClickListener(new EndIconClickListener(4, this));

        categoryViewModel = new ViewModelProvider(this).get(CategoryListViewModel.class);

        CategoryDao dao = categoryViewModel.repository.dao;
        // The item LiveData emits again on each database change while the activity is at least
        // started.
        dao.getCategoryItem(categoryId).observe(this, new ActivityUpdateObserver(this, toolbar, 0));

        // Keeps categories current for the duplicate-name check in saveCategory.
        categoryViewModel.getCategoriesLiveData().observe(this, list -> categories = list);

        // Add text change listeners
        nameInput.addTextChangedListener(new CategoryTextWatcher(this, 0));
        // The same watcher class serves both fields: mode 0 for the name, mode 1 for the
        // description.
        descriptionInput.addTextChangedListener(new CategoryTextWatcher(this, 1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_categoria_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveCategory();
        } else if (item.getItemId() == R.id.action_delete) {
            // Id 0 means the category was never saved, so there is nothing to delete and closing
            // discards the draft.
            if (categoryHolder.category.id != 0) {
                // Build dialog message
                String dialogMessage = String.format(getResources().getString(R.string.delete_category_message), categoryHolder.songs.size());
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
                materialAlertDialogBuilder.setTitle(getResources().getString(R.string.delete_category_title));
                materialAlertDialogBuilder.setMessage(dialogMessage);
                materialAlertDialogBuilder.setPositiveButton(R.string.delete_button, new DeleteCategoryClickListener(4, this));
                // A null listener means cancel only dismisses the dialog.
                materialAlertDialogBuilder.setNegativeButton(R.string.cancel_button, null);
                materialAlertDialogBuilder.show();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the intent extra, so onCreate reads either source with one
        // key.
        outState.putInt("EXTRA_CATEGORIA_ID", categoryId);
    }

    /**
     * The colour picked in ColorPickerDialogFragment becomes the category's colour and tints the
     * name field's end icon.
     */
    @Override
    public void onColorSelected(int color) {
        // The colour stays in memory only; it is persisted when saveCategory queues the write.
        categoryHolder.category.color = color;
        nameInputLayout.setEndIconTintList(ColorStateList.valueOf(color));
    }

}
