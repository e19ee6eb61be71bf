/*
 * Writes one SetlistSong through an adapter held by the DAO, using the argument of f cast to
 * I0.a_2 as the database. kind 0 casts dao.visitor to InsertionAdapter and calls insert; any other
 * kind casts dao.values to DeleteUpdateAdapter and calls handle. f returns null in both cases.
 */
package app.data;

import app.model.SetlistSong;

/**
 * Записывает строку через адаптер DAO: kind == 0 — вставка, иначе — удаление/обновление.
 */
public final class SetlistRowWriteFunction implements f5.l_2 {
    public final int kind;
    public final SetlistSongLoader dao;
    /**
     * The same row is written on every call to f.
     */
    public final SetlistSong target;

    public SetlistRowWriteFunction(SetlistSongLoader dao, SetlistSong songDto, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.target = songDto;
    }

    @Override
    public final Object f(Object p0) {
        switch (this.kind) {
            case 0:
                ((InsertionAdapter) this.dao.visitor).insert((I0.a_2) p0, target);
                return null;
            default:
                ((DeleteUpdateAdapter) this.dao.values).handle((I0.a_2) p0, target);
                return null;
        }
    }
}
