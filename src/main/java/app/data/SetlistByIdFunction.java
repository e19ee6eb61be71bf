/*
 * Builds one setlist together with its related song list from the Setlist row whose setlistId
 * matches the stored id, using the argument of f cast to I0.a_2 as the database. Both branches
 * make two passes over the statement returned by E. The first pass adds each non-null setlistId to
 * an s.h_2 collection with an empty ArrayList, then reset is called and the DAO fills that
 * collection. The second pass builds the result from the next row. kind 0 fills through
 * fetchSetlistSongs and returns SetlistWithSongs; every other kind uses fetchSetlistSongList and
 * returns SetlistWithSongList.
 */
package app.data;

import java.util.ArrayList;

import app.model.Setlist;
import app.model.SetlistWithSongList;
import app.model.SetlistWithSongs;

/**
 * Загружает сетлист по его id вместе со связанным списком;
 * kind == 0 даёт {@link SetlistWithSongs}, иначе {@link SetlistWithSongList}.
 */
public final class SetlistByIdFunction implements f5.l_2 {
    /**
     * Chooses the branch in f: 0 selects the SetlistWithSongs path, and any other value selects
     * the SetlistWithSongList path.
     */
    public final int kind;
    /**
     * Supplies fetchSetlistSongs or fetchSetlistSongList, which fill the key collection between
     * the two passes.
     */
    public final SetlistSongLoader dao;
    /**
     * The only query argument; it is widened to long and passed to a together with 1.
     */
    public final int setlistId;

    /**
     * Only stores its arguments; no query runs until f is called.
     */
    public SetlistByIdFunction(SetlistSongLoader dao, int setlistId, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.setlistId = setlistId;
    }

    @Override
    public final Object f(Object p0) {
        switch (this.kind) {
            case 0:
                int _argSetlistId = this.setlistId;
                // The caller must pass an I0.a_2, since any other object makes this cast throw
                // ClassCastException.
                I0.a_2 _db = (I0.a_2) p0;
                SetlistSongLoader _dao = this.dao;
                String _sql = "SELECT * from Setlist WHERE setlistId =?";
                I0.c_2 _stmt = _db.E(_sql);
                try {
                    long setlistIdArg = (long) _argSetlistId;
                    _stmt.a(setlistIdArg, 1);
                    // Each index comes from a.a_2.l with the column name and is reused for every
                    // getLong, isNull and v call in both passes.
                    int _columnSetlistId = a.a_2.l(_stmt, "setlistId");
                    int _columnName = a.a_2.l(_stmt, "name");
                    int _columnIsLocked = a.a_2.l(_stmt, "isLocked");
                    int _columnNote = a.a_2.l(_stmt, "note");
                    s.h_2 _collectionSetlistSong = new s.h_2();
                    // Первый проход: собираем ключи для загрузки связанных строк
                    while (_stmt.B()) {
                        Long _tmpKey;
                        // A row with a null setlistId adds no key, so no list is prepared for it.
                        if (!_stmt.isNull(_columnSetlistId)) {
                            Long rowKey = _stmt.getLong(_columnSetlistId);
                            _tmpKey = rowKey;
                        } else {
                            _tmpKey = null;
                        }
                        if (_tmpKey != null) {
                            // A repeated setlistId is passed to l only when e returns false for
                            // it.
                            if (!_collectionSetlistSong.e(_tmpKey)) {
                                _collectionSetlistSong.l(_tmpKey, new ArrayList<>());
                            }
                        }
                    }
                    // reset is called after the key loop and before the DAO fill, so the result
                    // pass reads the statement again from its start.
                    _stmt.reset();
                    // The DAO receives every collected key in one call and fills the collection
                    // before any result object is built; the song lists read below come from it.
                    _dao.fetchSetlistSongs(_db, _collectionSetlistSong);
                    SetlistWithSongs _result;
                    // A single call to B decides the result: when it returns false the method
                    // returns null, so at most one row becomes the result.
                    if (_stmt.B()) {
                        Setlist _tmpSetlist;
                        // Setlist is null only when all four columns are null; a row with any
                        // non-null column, such as just a name, still yields a Setlist.
                        if (_stmt.isNull(_columnSetlistId) && _stmt.isNull(_columnName) && _stmt.isNull(_columnIsLocked) && _stmt.isNull(_columnNote)) {
                            _tmpSetlist = null;
                        } else {
                            _tmpSetlist = new Setlist();
                            long idValue = _stmt.getLong(_columnSetlistId);
                            // Narrowing keeps the low 32 bits: 42L becomes 42, and 4294967338L
                            // also becomes 42.
                            int id = (int) idValue;
                            _tmpSetlist.setlistId = id;
                            if (_stmt.isNull(_columnName)) {
                                _tmpSetlist.name = null;
                            } else {
                                String name = _stmt.v(_columnName);
                                _tmpSetlist.name = name;
                            }
                            long lockedValue = _stmt.getLong(_columnIsLocked);
                            int lockedInt = (int) lockedValue;
                            // Any non-zero stored value counts as locked: 1 or 2 gives true, while
                            // 0 gives false.
                            boolean locked = lockedInt != 0;
                            _tmpSetlist.isLocked = locked;
                            if (_stmt.isNull(_columnNote)) {
                                _tmpSetlist.note = null;
                            } else {
                                String note = _stmt.v(_columnNote);
                                _tmpSetlist.note = note;
                            }
                        }
                        ArrayList songs;
                        Long _tmpKey_1;
                        // The key is read again from the same row, so the list comes from the
                        // collection the DAO filled.
                        if (!_stmt.isNull(_columnSetlistId)) {
                            Long rowKey = _stmt.getLong(_columnSetlistId);
                            _tmpKey_1 = rowKey;
                        } else {
                            _tmpKey_1 = null;
                        }
                        if (_tmpKey_1 != null) {
                            // The key is passed to f as a long and the returned value is cast to
                            // ArrayList.
                            songs = (ArrayList) _collectionSetlistSong.f((long) _tmpKey_1);
                        } else {
                            // A null setlistId gets a fresh empty list instead of a lookup.
                            songs = new ArrayList<>();
                        }
                        _result = new SetlistWithSongs();
                        _result.setlist = _tmpSetlist;
                        _result.songs = songs;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // close runs in finally, so the statement is closed both on return and when
                    // binding, reading or the DAO call throws.
                    _stmt.close();
                }
            // Any kind other than 0 lands here and runs the same two passes; only the DAO call and
            // the result type differ.
            default:
                int _argSetlistId_1 = this.setlistId;
                I0.a_2 _db_1 = (I0.a_2) p0;
                SetlistSongLoader _dao_1 = this.dao;
                String _sql_1 = "SELECT * from Setlist WHERE setlistId =?";
                I0.c_2 _stmt_1 = _db_1.E(_sql_1);
                try {
                    long setlistIdArg_1 = (long) _argSetlistId_1;
                    _stmt_1.a(setlistIdArg_1, 1);
                    int _columnSetlistId_1 = a.a_2.l(_stmt_1, "setlistId");
                    int _columnName_1 = a.a_2.l(_stmt_1, "name");
                    int _columnIsLocked_1 = a.a_2.l(_stmt_1, "isLocked");
                    int _columnNote_1 = a.a_2.l(_stmt_1, "note");
                    s.h_2 _collectionSetlistSong_1 = new s.h_2();
                    // Первый проход: собираем ключи для загрузки связанных строк
                    while (_stmt_1.B()) {
                        Long _tmpKey_2;
                        if (!_stmt_1.isNull(_columnSetlistId_1)) {
                            Long rowKey_1 = _stmt_1.getLong(_columnSetlistId_1);
                            _tmpKey_2 = rowKey_1;
                        } else {
                            _tmpKey_2 = null;
                        }
                        if (_tmpKey_2 != null) {
                            if (!_collectionSetlistSong_1.e(_tmpKey_2)) {
                                _collectionSetlistSong_1.l(_tmpKey_2, new ArrayList<>());
                            }
                        }
                    }
                    _stmt_1.reset();
                    // The collected keys go to fetchSetlistSongList instead of fetchSetlistSongs.
                    _dao_1.fetchSetlistSongList(_db_1, _collectionSetlistSong_1);
                    SetlistWithSongList _result_1;
                    if (_stmt_1.B()) {
                        Setlist _tmpSetlist_1;
                        if (_stmt_1.isNull(_columnSetlistId_1) && _stmt_1.isNull(_columnName_1) && _stmt_1.isNull(_columnIsLocked_1) && _stmt_1.isNull(_columnNote_1)) {
                            _tmpSetlist_1 = null;
                        } else {
                            _tmpSetlist_1 = new Setlist();
                            long idValue = _stmt_1.getLong(_columnSetlistId_1);
                            int id = (int) idValue;
                            _tmpSetlist_1.setlistId = id;
                            if (_stmt_1.isNull(_columnName_1)) {
                                _tmpSetlist_1.name = null;
                            } else {
                                String name = _stmt_1.v(_columnName_1);
                                _tmpSetlist_1.name = name;
                            }
                            long lockedValue = _stmt_1.getLong(_columnIsLocked_1);
                            int lockedInt = (int) lockedValue;
                            boolean locked = lockedInt != 0;
                            _tmpSetlist_1.isLocked = locked;
                            if (_stmt_1.isNull(_columnNote_1)) {
                                _tmpSetlist_1.note = null;
                            } else {
                                String note = _stmt_1.v(_columnNote_1);
                                _tmpSetlist_1.note = note;
                            }
                        }
                        ArrayList songs;
                        Long _tmpKey_3;
                        if (!_stmt_1.isNull(_columnSetlistId_1)) {
                            Long rowKey_1 = _stmt_1.getLong(_columnSetlistId_1);
                            _tmpKey_3 = rowKey_1;
                        } else {
                            _tmpKey_3 = null;
                        }
                        if (_tmpKey_3 != null) {
                            songs = (ArrayList) _collectionSetlistSong_1.f((long) _tmpKey_3);
                        } else {
                            songs = new ArrayList<>();
                        }
                        // Built the same way as the kind 0 result, and null when B returns false.
                        _result_1 = new SetlistWithSongList();
                        _result_1.setlist = _tmpSetlist_1;
                        _result_1.songs = songs;
                    } else {
                        _result_1 = null;
                    }
                    return _result_1;
                } finally {
                    _stmt_1.close();
                }
        }
    }
}
