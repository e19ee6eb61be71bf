/*
 * Generic holder that gives every repository a final dao, set once by its subclass.
 */
package repository;

/** The repositories' base: the one DAO each works on, which the write tasks are handed. */
public abstract class Callback<D> {
    public final D dao;

    protected Callback(D dao) {
        this.dao = dao;
    }
}
