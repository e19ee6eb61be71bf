/*
 * Runs one of five DAO fill methods against the stored I0.a_2, passing the argument of f, cast to
 * s.h_2, as the collection to fill. kind 0 calls fetchSetlistSongs, 1 calls fetchSetlistSongList,
 * 2 calls fetchRelatedRows, 3 calls fetchRelatedEntries, and any other value calls
 * fetchRelatedItems. Each call changes only the passed collection, and f returns R4.q_2.a for
 * every kind.
 */
package app.data;

/**
 * Заполняет переданную карту связанных строк одним из загрузчиков DAO; kind выбирает загрузчик.
 */
public final class SetlistLoadAction implements f5.l_2 {
    public final int kind;
    public final SetlistSongLoader dao;
    /**
     * Fixed at construction, so every call to f uses this connection and takes only the collection
     * from its argument.
     */
    public final I0.a_2 db;

    public SetlistLoadAction(SetlistSongLoader dao, I0.a_2 db, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.db = db;
    }

    @Override
    public final Object f(Object p0) {
        switch (this.kind) {
            case 0:
                I0.a_2 _connection = this.db;
                // Any other argument type makes this cast throw ClassCastException.
                s.h_2 _param = (s.h_2) p0;
                this.dao.fetchSetlistSongs(_connection, _param);
                break;
            case 1:
                I0.a_2 _connection_1 = this.db;
                s.h_2 _param_1 = (s.h_2) p0;
                this.dao.fetchSetlistSongList(_connection_1, _param_1);
                break;
            case 2:
                I0.a_2 _connection_2 = this.db;
                s.h_2 _param_2 = (s.h_2) p0;
                this.dao.fetchRelatedRows(_connection_2, _param_2);
                break;
            case 3:
                I0.a_2 _connection_3 = this.db;
                s.h_2 _param_3 = (s.h_2) p0;
                this.dao.fetchRelatedEntries(_connection_3, _param_3);
                break;
            default:
                I0.a_2 _connection_4 = this.db;
                s.h_2 _param_4 = (s.h_2) p0;
                this.dao.fetchRelatedItems(_connection_4, _param_4);
                break;
        }
        return R4.q_2.a;
    }
}
