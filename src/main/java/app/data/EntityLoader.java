/*
 * Loads one entity and its related rows on a given connection, chosen by kind. Kind 0 reads the
 * Categoria row for id together with its songs. Any other kind reads the Song row for songId
 * together with its category and setlist rows. Each branch reads the same statement twice: the
 * first pass collects keys, then fillSongs, or fillCategories and fillSetlistRows, load the
 * related data for all keys at once, and after reset() the second pass builds the result. The
 * statement is closed in a finally block, and any throwable is rethrown as is.
 */
package app.data;

import app.model.Category;
import app.model.CategoryItem;
import app.model.SetlistRow;
import app.model.Song;
import app.model.SongItem;

import java.util.ArrayList;

public final class EntityLoader implements f5.l_2 {
    /**
     * 0 selects the category branch. Every other value selects the song branch and needs source to
     * be a SongsDataSource.
     */
    public final int kind;
    /**
     * Either a CategoriesDataSource or a SongsDataSource, matching kind. A mismatch throws
     * ClassCastException inside f.
     */
    public final Object source;

    /**
     * The key to look up: categoriaId for kind 0, songId otherwise.
     */
    public final int id;

    public EntityLoader(Object source, int id, int kind) {
        this.kind = kind;
        this.source = source;
        this.id = id;
    }

    @Override
    public final Object f(Object obj) {
        // This cast sits outside the try, so a wrong argument type throws ClassCastException
        // directly.
        I0.a_2 connection = (I0.a_2) obj;
        try {
            switch (kind) {
                case 0:
                    CategoriesDataSource source = (CategoriesDataSource) this.source;
                    int id = this.id;

                    // LIMIT 1 means at most one row, so the result is one CategoryItem or null.
                    final String _sql = "SELECT * from Categoria WHERE categoriaId =? LIMIT 1";
                    final I0.c_2 _stmt = connection.E(_sql);
                    try {
                        int _argIndex = 1;
                        _stmt.a(id, _argIndex);
                        final int _columnIndexOfCategoriaId = a.a_2.l(_stmt, "categoriaId");
                        final int _columnIndexOfNome = a.a_2.l(_stmt, "nome");
                        final int _columnIndexOfIsLocked = a.a_2.l(_stmt, "isLocked");
                        final int _columnIndexOfNote = a.a_2.l(_stmt, "note");
                        final int _columnIndexOfColore = a.a_2.l(_stmt, "colore");
                        final s.h_2 _collectionSongs = new s.h_2();
                        // First pass. For each row whose categoriaId is not NULL, that key goes
                        // into _collectionSongs with a new empty ArrayList unless e() is already
                        // true for it. No row is turned into an object yet.
                        while (_stmt.B()) {
                            final Long _key;
                            if (_stmt.isNull(_columnIndexOfCategoriaId)) {
                                _key = null;
                            } else {
                                _key = _stmt.getLong(_columnIndexOfCategoriaId);
                            }
                            if (_key != null) {
                                if (!_collectionSongs.e(_key)) {
                                    _collectionSongs.l(_key, new ArrayList<Song>());
                                }
                            }
                        }
                        // reset() is needed before reading the same rows a second time.
                        _stmt.reset();
                        // fillSongs runs on the same connection with the whole key collection at
                        // once. The second pass then takes each row's list from it.
                        source.fillSongs(connection, _collectionSongs);
                        final CategoryItem _result;
                        // Second pass. With no matching row this is false and the method returns
                        // null.
                        if (_stmt.B()) {
                            final Category _tmpCategory;
                            final boolean _cursorIndexOfCategoriaIdIsNull = _stmt.isNull(_columnIndexOfCategoriaId);
                            final boolean _cursorIndexOfNomeIsNull = _stmt.isNull(_columnIndexOfNome);
                            final boolean _cursorIndexOfIsLockedIsNull = _stmt.isNull(_columnIndexOfIsLocked);
                            final boolean _cursorIndexOfNoteIsNull = _stmt.isNull(_columnIndexOfNote);
                            final boolean _cursorIndexOfColoreIsNull = _stmt.isNull(_columnIndexOfColore);
                            // The category is null only when all five columns are NULL. Even then
                            // a CategoryItem is still returned, holding that null category.
                            if (_cursorIndexOfCategoriaIdIsNull && _cursorIndexOfNomeIsNull && _cursorIndexOfIsLockedIsNull && _cursorIndexOfNoteIsNull && _cursorIndexOfColoreIsNull) {
                                _tmpCategory = null;
                            } else {
                                _tmpCategory = new Category();
                                // The long value is narrowed with (int), so an id above
                                // Integer.MAX_VALUE wraps. For example, 2147483648 becomes
                                // -2147483648.
                                _tmpCategory.categoriaId = (int) (_stmt.getLong(_columnIndexOfCategoriaId));
                                if (_stmt.isNull(_columnIndexOfNome)) {
                                    _tmpCategory.nome = null;
                                } else {
                                    _tmpCategory.nome = _stmt.v(_columnIndexOfNome);
                                }
                                final int _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsLocked));
                                // Any non-zero stored value means locked.
                                _tmpCategory.isLocked = _tmp_1 != 0;
                                if (_stmt.isNull(_columnIndexOfNote)) {
                                    _tmpCategory.note = null;
                                } else {
                                    _tmpCategory.note = _stmt.v(_columnIndexOfNote);
                                }
                                _tmpCategory.colore = (int) (_stmt.getLong(_columnIndexOfColore));
                            }
                            final ArrayList<Song> _tmpCollection;
                            final Long _key_1;
                            if (_stmt.isNull(_columnIndexOfCategoriaId)) {
                                _key_1 = null;
                            } else {
                                _key_1 = _stmt.getLong(_columnIndexOfCategoriaId);
                            }
                            // A NULL categoriaId was never registered in the first pass, so that
                            // case gets a fresh empty list instead of a lookup.
                            if (_key_1 != null) {
                                // The cast needs an ArrayList under the key. The first pass put
                                // one there.
                                _tmpCollection = (ArrayList<Song>) _collectionSongs.f(_key_1);
                            } else {
                                _tmpCollection = new ArrayList<Song>();
                            }
                            final CategoryItem _item = new CategoryItem();
                            _item.category = _tmpCategory;
                            _item.songs = _tmpCollection;
                            _result = _item;
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                // Song branch: the same two-pass scheme with two key collections, categoriaId for
                // the song's category and songId for its setlist rows.
                default:
                    final SongsDataSource source2 = (SongsDataSource) this.source;
                    int songId = this.id;
                    // LIMIT 1 again caps the result at one SongItem or null.
                    final String _sql2 = "SELECT * from Song WHERE songId =? LIMIT 1";
                    final I0.c_2 _stmt2 = connection.E(_sql2);
                    try {

                        int _argIndex = 1;
                        _stmt2.a(songId, _argIndex);

                        final int _columnIndexOfSongId = a.a_2.l(_stmt2, "songId");
                        final int _columnIndexOfTitle = a.a_2.l(_stmt2, "title");
                        final int _columnIndexOfAuthor = a.a_2.l(_stmt2, "author");
                        final int _columnIndexOfPdfStatus = a.a_2.l(_stmt2, "pdfStatus");
                        final int _columnIndexOfKeyMusic = a.a_2.l(_stmt2, "keyMusic");
                        final int _columnIndexOfDuration = a.a_2.l(_stmt2, "duration");
                        final int _columnIndexOfBpm = a.a_2.l(_stmt2, "bpm");
                        final int _columnIndexOfIsLocked = a.a_2.l(_stmt2, "isLocked");
                        final int _columnIndexOfNote = a.a_2.l(_stmt2, "note");
                        final int _columnIndexOfCategoriaId = a.a_2.l(_stmt2, "categoriaId");
                        final s.h_2 _collectionCategory = new s.h_2();
                        final s.h_2 _collectionSetlistRows = new s.h_2();
                        while (_stmt2.B()) {
                            final Long _key;
                            if (_stmt2.isNull(_columnIndexOfCategoriaId)) {
                                _key = null;
                            } else {
                                _key = _stmt2.getLong(_columnIndexOfCategoriaId);
                            }
                            if (_key != null) {
                                // Category keys go in with null rather than a list. The second
                                // pass casts whatever is under the key to a single Category.
                                _collectionCategory.l(_key, null);
                            }
                            final Long _key_1;
                            if (_stmt2.isNull(_columnIndexOfSongId)) {
                                _key_1 = null;
                            } else {
                                _key_1 = _stmt2.getLong(_columnIndexOfSongId);
                            }
                            if (_key_1 != null) {
                                // Songs with a non-null songId get a new SetlistRow list, added
                                // only when e() is false for the key.
                                if (!_collectionSetlistRows.e(_key_1)) {
                                    _collectionSetlistRows.l(_key_1, new ArrayList<SetlistRow>());
                                }
                            }
                        }
                        _stmt2.reset();
                        // Both collections are filled on the same connection before the second
                        // pass reads from them.
                        source2.fillCategories(connection, _collectionCategory);
                        source2.fillSetlistRows(connection, _collectionSetlistRows);
                        final SongItem _result;
                        if (_stmt2.B()) {
                            final Song _tmpSong;
                            final boolean _cursorIndexOfSongIdIsNull = _stmt2.isNull(_columnIndexOfSongId);
                            final boolean _cursorIndexOfTitleIsNull = _stmt2.isNull(_columnIndexOfTitle);
                            final boolean _cursorIndexOfAuthorIsNull = _stmt2.isNull(_columnIndexOfAuthor);
                            final boolean _cursorIndexOfPdfStatusIsNull = _stmt2.isNull(_columnIndexOfPdfStatus);
                            final boolean _cursorIndexOfKeyMusicIsNull = _stmt2.isNull(_columnIndexOfKeyMusic);
                            final boolean _cursorIndexOfDurationIsNull = _stmt2.isNull(_columnIndexOfDuration);
                            final boolean _cursorIndexOfBpmIsNull = _stmt2.isNull(_columnIndexOfBpm);
                            final boolean _cursorIndexOfIsLockedIsNull = _stmt2.isNull(_columnIndexOfIsLocked);
                            final boolean _cursorIndexOfNoteIsNull = _stmt2.isNull(_columnIndexOfNote);
                            final boolean _cursorIndexOfCategoriaIdIsNull = _stmt2.isNull(_columnIndexOfCategoriaId);
                            // The song is null only when all ten columns are NULL. The SongItem is
                            // still returned, with the looked-up category and rows.
                            if (_cursorIndexOfSongIdIsNull && _cursorIndexOfTitleIsNull && _cursorIndexOfAuthorIsNull && _cursorIndexOfPdfStatusIsNull && _cursorIndexOfKeyMusicIsNull && _cursorIndexOfDurationIsNull && _cursorIndexOfBpmIsNull && _cursorIndexOfIsLockedIsNull && _cursorIndexOfNoteIsNull && _cursorIndexOfCategoriaIdIsNull) {
                                _tmpSong = null;
                            } else {
                                _tmpSong = new Song();
                                _tmpSong.songId = (int) (_stmt2.getLong(_columnIndexOfSongId));
                                if (_stmt2.isNull(_columnIndexOfTitle)) {
                                    _tmpSong.title = null;
                                } else {
                                    _tmpSong.title = _stmt2.v(_columnIndexOfTitle);
                                }
                                if (_stmt2.isNull(_columnIndexOfAuthor)) {
                                    _tmpSong.author = null;
                                } else {
                                    _tmpSong.author = _stmt2.v(_columnIndexOfAuthor);
                                }
                                _tmpSong.pdfStatus = (int) (_stmt2.getLong(_columnIndexOfPdfStatus));
                                if (_stmt2.isNull(_columnIndexOfKeyMusic)) {
                                    _tmpSong.keyMusic = null;
                                } else {
                                    _tmpSong.keyMusic = _stmt2.v(_columnIndexOfKeyMusic);
                                }
                                if (_stmt2.isNull(_columnIndexOfDuration)) {
                                    _tmpSong.duration = null;
                                } else {
                                    _tmpSong.duration = _stmt2.v(_columnIndexOfDuration);
                                }
                                if (_stmt2.isNull(_columnIndexOfBpm)) {
                                    _tmpSong.bpm = null;
                                } else {
                                    _tmpSong.bpm = _stmt2.v(_columnIndexOfBpm);
                                }
                                final int _tmp_3 = (int) (_stmt2.getLong(_columnIndexOfIsLocked));
                                _tmpSong.isLocked = _tmp_3 != 0;
                                if (_stmt2.isNull(_columnIndexOfNote)) {
                                    _tmpSong.note = null;
                                } else {
                                    _tmpSong.note = _stmt2.v(_columnIndexOfNote);
                                }
                                _tmpSong.categoriaId = (int) (_stmt2.getLong(_columnIndexOfCategoriaId));
                            }
                            final Category _tmpCategory;
                            final Long _key_1;
                            if (_stmt2.isNull(_columnIndexOfCategoriaId)) {
                                _key_1 = null;
                            } else {
                                _key_1 = _stmt2.getLong(_columnIndexOfCategoriaId);
                            }
                            // A NULL categoriaId skips the lookup and leaves the item's category
                            // null.
                            if (_key_1 != null) {
                                _tmpCategory = (Category) _collectionCategory.f(_key_1);
                            } else {
                                _tmpCategory = null;
                            }
                            final ArrayList<SetlistRow> _tmpCollection;
                            final Long _key_2;
                            if (_stmt2.isNull(_columnIndexOfSongId)) {
                                _key_2 = null;
                            } else {
                                _key_2 = _stmt2.getLong(_columnIndexOfSongId);
                            }
                            // A NULL songId gets a fresh empty list, the same as in the category
                            // branch.
                            if (_key_2 != null) {
                                _tmpCollection = (ArrayList<SetlistRow>) _collectionSetlistRows.f(_key_2);
                            } else {
                                _tmpCollection = new ArrayList<SetlistRow>();
                            }
                            final SongItem _item = new SongItem();
                            _item.song = _tmpSong;
                            _item.category = _tmpCategory;
                            _item.setlistRows = _tmpCollection;
                            _result = _item;
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt2.close();
                    }
            }
        } catch (Throwable t) {
            // Any throwable, checked or not, is rethrown unchanged even though f declares no
            // checked exceptions. By this point the finally blocks have already closed the
            // statement.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions unchanged, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
