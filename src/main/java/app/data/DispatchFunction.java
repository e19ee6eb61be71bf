/*
 * Applies one Setlist to a connection through an adapter held by the owning DAO, chosen by kind.
 * Kind 0 calls e on deleteAdapter, 2 calls e on updateAdapter, and 1 calls h on insertAdapter;
 * these three return null.
 */
package app.data;

public final class DispatchFunction implements f5.l_2 {
    public final int kind;
    public final SetlistDaoImpl owner;
    public final model.Setlist handler;

    public DispatchFunction(SetlistDaoImpl dao, model.Setlist setlist, int kind) {
        this.kind = kind;
        this.owner = dao;
        this.handler = setlist;
    }

    @Override
    public final Object f(Object obj) {
        switch (this.kind) {
            case 0:
                ((DeleteUpdateAdapter) this.owner.deleteAdapter).e((I0.a_2) obj, this.handler);
                return null;
            case 1:
                ((InsertionAdapter) this.owner.insertAdapter).h((I0.a_2) obj, this.handler);
                return null;
            case 2:
                ((DeleteUpdateAdapter) this.owner.updateAdapter).e((I0.a_2) obj, this.handler);
                return null;
            case 3:
                return ((InsertionAdapter) this.owner.insertAdapter).i((I0.a_2) obj, this.handler);
            // Any kind other than 0 to 3 takes the same path as 3 and returns whatever the insert
            // adapter's i gives back.
            default:
                return ((InsertionAdapter) this.owner.insertAdapter).i((I0.a_2) obj, this.handler);
        }
    }
}
