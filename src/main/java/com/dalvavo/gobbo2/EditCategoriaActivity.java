package com.dalvavo.gobbo2;

import model.Category;
import model.CategoryItem;

import tasks.CategoryWriteTask;

import viewmodel.ListViewModel;

import dialogs.DialogClickListener;

import Q.F_2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.D_2;
import androidx.lifecycle.W_2;

import navigation.NavigationHandler;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import repository.Callback;

import f.k_2;

import insets.WindowInsetsHandler;

import j2.e_2;

import java.util.List;
import java.util.Objects;

import app.setlist.ActivityTextWatcher;
import app.setlist.ActivityUpdateObserver;

import app.data.CategoriesDataSource;
import app.data.EntityLoader;

import widgets.EndIconClickListener;

public class EditCategoriaActivity extends k_2 implements NavigationHandler {

    public List<Category> categories;
    public ListViewModel categoryViewModel;
    public TextInputEditText descriptionInput;
    public TextInputEditText nameInput;
    public TextInputLayout nameInputLayout;
    public CategoryItem categoryHolder;
    public Category categoryDraft;
    public int categoryId;
    public boolean autoSave = true;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean D() {
        r().b();
        return true;
    }

    public boolean saveCategory() {
        String error = getResources().getString(R.string.field_required);
        if (nameInput.getText() != null && TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setError(error);
            return false;
        }
        boolean hasSameName = false;
        String name = nameInput.getText().toString();
        for (Category category : categories) {
            if (category.name.equalsIgnoreCase(name)) {
                hasSameName = true;
                break;
            }
        }
        if (hasSameName) {
            // Only a new category must have a unique name
            if (categoryHolder.category.id == 0) {
                error = getResources().getString(R.string.unique_name_required);
                nameInput.setError(error);
                return false;
            }
        }
        try {
            categoryHolder.category.name = nameInput.getText().toString();
            if (descriptionInput.getText() != null && !TextUtils.isEmpty(descriptionInput.getText().toString())) {
                categoryHolder.category.description = descriptionInput.getText().toString();
            } else {
                categoryHolder.category.description = null;
            }
            Category category = categoryHolder.category;
            if (category.id == 0) {
                Callback repository = categoryViewModel.repository;
                Gobbo2Database.databaseWriteExecutor.execute(new CategoryWriteTask(repository, category, 1));
            } else {
                Callback repository = categoryViewModel.repository;
                Gobbo2Database.databaseWriteExecutor.execute(new CategoryWriteTask(repository, category, 0));
            }
            Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            finish();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.l_2.a(this);
        setContentView(R.layout.activity_edit_categoria);
        F_2.u(findViewById(R.id.main), new WindowInsetsHandler(19));
        F_2.u(findViewById(R.id.coordinator), new WindowInsetsHandler(20));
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
        View layout = findViewById(R.id.titledivider);
        if (getResources().getConfiguration().keyboard != 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        r().a(this, new D_2(this, 1));

        final MaterialToolbar toolbar = findViewById(R.id.toolbar_edit_categoria);
        E(toolbar);
        A1_2 supportActionBar = v();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.U(true);
        A1_2 supportActionBar2 = v();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.V();

        nameInput.requestFocus();

        nameInputLayout.setEndIconOnClickListener(new EndIconClickListener(4, this));

        categoryViewModel = (ListViewModel) new e_2((W_2) this).u(ListViewModel.class);

        int id = categoryId;
        CategoriesDataSource dataSource = (CategoriesDataSource) categoryViewModel.repository.dataSource;
        ((A0.F_2) dataSource.database).i().a(new String[]{"Song", "Categoria"}, true, new EntityLoader(dataSource, id, 0)).d(this, new ActivityUpdateObserver(this, toolbar, 0));

        categoryViewModel.getCategoriesLiveData().d(this, new androidx.fragment.app.k_2(2, this));

        // Add text change listeners
        nameInput.addTextChangedListener(new ActivityTextWatcher(this, 0));
        descriptionInput.addTextChangedListener(new ActivityTextWatcher(this, 1));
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
            if (categoryHolder.category.id != 0) {
                // Build dialog message
                String dialogMessage = String.format(getResources().getString(R.string.delete_category_message), categoryHolder.songs.size());
                G2.b_2 materialAlertDialogBuilder = new G2.b_2(this);
                ((f.f_2) materialAlertDialogBuilder.y).d = getResources().getString(R.string.delete_category_title);
                ((f.f_2) materialAlertDialogBuilder.y).f = dialogMessage;
                materialAlertDialogBuilder.B(R.string.delete_button, new DialogClickListener(4, this));
                materialAlertDialogBuilder.z(R.string.cancel_button, null);
                materialAlertDialogBuilder.n();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_CATEGORIA_ID", categoryId);
    }

}
