/*
 * Runnable that writes one category through the repository's dao, cast to CategoryDao, so the
 * repository passed must be a CategoryRepository.
 */
package tasks;

import dao.CategoryDao;
import model.Category;

import repository.Callback;

/** Stores a category in the repository: kind 1 inserts a new one, kind 0 updates it. */
public final class CategoryWriteTask implements Runnable {
    /**
     * Raw type, so dao is an Object here and each use needs the cast.
     */
    private final Callback repository;
    private final Category category;
    private final int kind;

    public CategoryWriteTask(Callback repository, Category category, int kind) {
        this.repository = repository;
        this.category = category;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds other than 0 and 1 write nothing.
        switch (kind) {
            case 0:
                ((CategoryDao) repository.dao).update(category);
                break;
            case 1:
                ((CategoryDao) repository.dao).insert(category);
                break;
        }
    }
}
