/*
 * Runs one write for a category on the given connection, picked by kind. Kind 0 goes through the
 * data source's insertAdapter, kind 1 through its updateAdapter, and any other kind through its
 * deleteAdapter. Every branch returns null.
 */
package app.data;

import app.model.Category;

public final class DaoDispatchAction implements f5.l_2 {
    public final int kind;
    public final CategoriesDataSource dao;
    public final Category entity;

    public DaoDispatchAction(CategoriesDataSource dao, Category entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object f(Object p) {
        switch (kind) {
            case 0:
                CategoriesDataSource dataSource = dao;
                Category category = entity;
                // The argument must be an I0.a_2. Any other type throws ClassCastException here.
                I0.a_2 connection = (I0.a_2) p;

                InsertionAdapter insertionAdapter = (InsertionAdapter) dataSource.insertAdapter;

                insertionAdapter.h(connection, category);

                return null;
            case 1:
            default:
                DeleteUpdateAdapter updateAdapter;
                // Case 1 falls through into default, so this check is what keeps update apart from
                // delete.
                if (kind == 1) {
                    updateAdapter = (DeleteUpdateAdapter) dao.updateAdapter;
                } else {
                    updateAdapter = (DeleteUpdateAdapter) dao.deleteAdapter;
                }
                updateAdapter.e((I0.a_2) p, entity);
                return null;
        }
    }
}
