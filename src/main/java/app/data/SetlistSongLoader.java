/*
 * Shares four untyped fields among unrelated roles, each set up by one constructor; most methods
 * cast those fields, so each role's methods need an instance from the matching constructor. Built
 * from a tD it is a registry of four HashMaps that refuse a second, non-equal entry under an
 * existing key. Built with a parent and visitor it is a chain of name scopes whose reads and
 * writes fall back to ancestors. Other constructors serve request JSON, callbacks and emoji
 * indexing. The no-argument form loads linked SQLite rows by id, resolving references in bulk and
 * handing sets over 999 ids to QueryRunner.recursiveFetch.
 */
package app.data;

import android.graphics.Typeface;
import android.util.Base64;
import android.util.JsonWriter;

import androidx.emoji2.text.u_2;

import buffer.Buffer;

import callback.Callback;

import collection.LongSparseMap;

import com.google.android.gms.internal.ads.Bs;
import com.google.android.gms.internal.ads.Dt;
import com.google.android.gms.internal.ads.FC;
import com.google.android.gms.internal.ads.Fs;
import com.google.android.gms.internal.ads.HC;
import com.google.android.gms.internal.ads.KA;
import com.google.android.gms.internal.ads.Rc;
import com.google.android.gms.internal.ads.Ye;
import com.google.android.gms.internal.ads.Yg;
import com.google.android.gms.internal.ads.aD;
import com.google.android.gms.internal.ads.cD;
import com.google.android.gms.internal.ads.ie;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.nD;
import com.google.android.gms.internal.ads.oD;
import com.google.android.gms.internal.ads.rD;
import com.google.android.gms.internal.ads.sD;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.tD;
import com.google.android.gms.internal.ads.xi;
import com.google.android.gms.internal.ads.y_2;
import com.google.android.gms.internal.measurement.A1_2;

import cursor.CursorUtil;

import emoji.EmojiMetadata;

import entity.Category;
import entity.CategoryHolder;
import entity.Setlist;
import entity.SetlistRow;
import entity.Song;
import entity.SongWithCategory;

import json.JsonUtil;
import json.Loadable;

import relation.QueryRunner;

import request.RequestParcel;
import request.RequestSettings;

import sql.SqlBuilder;

import sqlite.DatabaseConnection;
import sqlite.SqliteStatement;

import text.Strings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * writeTo, q and s override interface methods and read the fields as the four-argument constructor
 * filled them; on an instance from another constructor their casts can throw ClassCastException.
 */
public final class SetlistSongLoader implements Loadable, KA {
    public Object serializers;
    public Object parent;
    public Object values;
    public Object visitor;

    /**
     * Stores the arguments unchecked; writeTo reads them as uri, verb, map and body, while q and s
     * read target, string, callback and the holder whose e field takes tasks.
     */
    public SetlistSongLoader(Object parent, Object visitor, Object values, Object serializers) {
        this.parent = parent;
        this.visitor = visitor;
        this.values = values;
        this.serializers = serializers;
    }

    /**
     * Copies each of env's maps into a new HashMap, so registrations here leave env untouched: a
     * feeds registerSerializer(HC), b registerParser(FC), c registerSerializer(cD) and d
     * registerParser(aD).
     */
    public SetlistSongLoader(tD env) {
        this.parent = new HashMap(env.a);
        this.visitor = new HashMap(env.b);
        this.values = new HashMap(env.c);
        this.serializers = new HashMap(env.d);
    }

    /**
     * Keys fc by nD.class and fc.a in the map held in visitor. A first registration stores it,
     * repeating an equal one changes nothing, and a different value under the same key throws
     * GeneralSecurityException naming the key.
     */
    public void registerParser(FC fc) throws GeneralSecurityException {
        fc.getClass();
        rD key = new rD(nD.class, fc.a);
        HashMap parsers = (HashMap) this.visitor;
        if (parsers.containsKey(key)) {
            FC existing = (FC) parsers.get(key);
            // Equality must hold both ways, so an entry whose equals is not symmetric with fc
            // still counts as a conflict.
            if (!existing.equals(fc) || !fc.equals(existing)) {
                String message = "Attempt to register non-equal parser for already existing object of type: "
                        .concat(key.toString());
                throw new GeneralSecurityException(message);
            }
            return;
        }
        parsers.put(key, fc);
    }

    /**
     * Same rule as the parsers, but the key is an sD of hc.a then nD.class, the reverse order of
     * the rD keys, and the map is the one in parent.
     */
    public void registerSerializer(HC hc) throws GeneralSecurityException {
        sD key = new sD(hc.a, nD.class);
        HashMap serializersByKey = (HashMap) this.parent;
        if (serializersByKey.containsKey(key)) {
            HC existing = (HC) serializersByKey.get(key);
            if (!existing.equals(hc) || !hc.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: "
                        .concat(key.toString()));
            }
            return;
        }
        serializersByKey.put(key, hc);
    }

    /**
     * Counterpart of the FC overload for aD, keyed with oD.class and stored in serializers;
     * duplicate and conflict handling is identical.
     */
    public void registerParser(aD parser) throws GeneralSecurityException {
        parser.getClass();
        rD key = new rD(oD.class, parser.a);
        HashMap parsers = (HashMap) this.serializers;
        if (parsers.containsKey(key)) {
            aD existing = (aD) parsers.get(key);
            if (!existing.equals(parser) || !parser.equals(existing)) {
                String message = "Attempt to register non-equal parser for already existing object of type: "
                        .concat(key.toString());
                throw new GeneralSecurityException(message);
            }
            return;
        }
        parsers.put(key, parser);
    }

    /**
     * Counterpart of the HC overload for cD, keyed by serializer.a and oD.class and stored in
     * values.
     */
    public void registerSerializer(cD serializer) throws GeneralSecurityException {
        sD key = new sD(serializer.a, oD.class);
        HashMap serializersByKey = (HashMap) this.values;
        if (serializersByKey.containsKey(key)) {
            cD existing = (cD) serializersByKey.get(key);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: "
                        .concat(key.toString()));
            }
            return;
        }
        serializersByKey.put(key, serializer);
    }

    /**
     * Makes a scope with empty values and serializers maps; a null parent marks the root, where
     * failed lookups end, and visitor is the evaluator that transform and reduceFields call.
     */
    public SetlistSongLoader(SetlistSongLoader parent, com.google.android.gms.internal.measurement.t_2 visitor) {
        this.values = new HashMap();
        this.serializers = new HashMap();
        this.parent = parent;
        this.visitor = visitor;
    }

    /**
     * Writes to the scope that already holds the name: if it is not local but an ancestor has it,
     * the call goes up. Otherwise a name in serializers is ignored, null deletes the local entry,
     * and any other value is stored here. Example: root holds x, so child.setValue(x, v) updates
     * root's x and the child stays empty.
     */
    public void setValue(String name, com.google.android.gms.internal.measurement.n_2 value) {
        if (!((HashMap) this.values).containsKey(name) && (SetlistSongLoader) this.parent != null && ((SetlistSongLoader) this.parent).hasKey(name)) {
            ((SetlistSongLoader) this.parent).setValue(name, value);
            return;
        }
        if (((HashMap) this.serializers).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((HashMap) this.values).remove(name);
        } else {
            ((HashMap) this.values).put(name, value);
        }
    }

    /**
     * Evaluates node's children in the index order node.p() yields, with this scope as
     * environment, keeping only the last result. An f_2 result stops the loop and is returned; a
     * node with no children returns n_2.m.
     */
    public com.google.android.gms.internal.measurement.n_2 reduceFields(com.google.android.gms.internal.measurement.d_2 node) {
        com.google.android.gms.internal.measurement.n_2 result = com.google.android.gms.internal.measurement.n_2.m;
        Iterator it = node.p();
        while (it.hasNext()) {
            result = ((com.google.android.gms.internal.measurement.t_2) this.visitor).c(this, node.r(((Integer) it.next()).intValue()));
            if (result instanceof com.google.android.gms.internal.measurement.f_2) {
                break;
            }
        }
        return result;
    }

    /**
     * Unlike setValue, writes only to this scope, letting a child shadow an ancestor's name; a
     * null value removes the local entry, so getValue sees the ancestor's value again.
     */
    public void setLocalValue(String name, com.google.android.gms.internal.measurement.n_2 value) {
        if (((HashMap) this.serializers).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((HashMap) this.values).remove(name);
        } else {
            ((HashMap) this.values).put(name, value);
        }
    }

    public com.google.android.gms.internal.measurement.n_2 transform(com.google.android.gms.internal.measurement.n_2 nodeToReduce) {
        return ((com.google.android.gms.internal.measurement.t_2) this.visitor).c(this, nodeToReduce);
    }

    /**
     * Checks values here, then recursively in each ancestor; names held only in serializers do not
     * count, and false comes only once the root is passed.
     */
    public boolean hasKey(String name) {
        if (((HashMap) this.values).containsKey(name)) {
            return true;
        }
        if (((SetlistSongLoader) this.parent) != null) {
            return ((SetlistSongLoader) this.parent).hasKey(name);
        }
        return false;
    }

    /**
     * Returns the nearest binding, so a child's value shadows the parent's; an unbound name throws
     * IllegalArgumentException once the root is passed, e.g. "tempo is not defined".
     */
    public com.google.android.gms.internal.measurement.n_2 getValue(String name) {
        if (((HashMap) this.values).containsKey(name)) {
            return (com.google.android.gms.internal.measurement.n_2) ((HashMap) this.values).get(name);
        }
        if ((SetlistSongLoader) this.parent != null) {
            return ((SetlistSongLoader) this.parent).getValue(name);
        }
        throw new IllegalArgumentException(Strings.concat(name, " is not defined"));
    }

    public SetlistSongLoader newChild() {
        return new SetlistSongLoader(this, (com.google.android.gms.internal.measurement.t_2) this.visitor);
    }

    /**
     * Writes a params member into an object the caller has already opened: a firstline object with
     * uri and verb, then whatever JsonUtil.writeMap writes for map, then the body. JsonWriter's
     * name() needs an open object, so calling this at the top level fails.
     */
    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        String uri = (String) this.parent;
        String verb = (String) this.visitor;
        Map map = (Map) this.values;
        byte[] body = (byte[]) this.serializers;
        writer.name("params").beginObject();
        writer.name("firstline").beginObject();
        writer.name("uri").value(uri);
        writer.name("verb").value(verb);
        writer.endObject();
        JsonUtil.writeMap(writer, map);
        if (body != null) {
            // A null body omits the key rather than writing null; flag 0 is Base64.DEFAULT, which
            // adds line breaks to long output.
            writer.name("body").value(Base64.encodeToString(body, 0));
        }
        writer.endObject();
    }

    /**
     * Takes the parcel, label and settings from visitor's d() result and pairs them with a code
     * computed from state.w and with state.C, where state is the y field of the ss held in parent.
     */
    public Fs buildRequestInfo() {
        ms source = ((xi) this.visitor).d();
        RequestParcel parcel = source.d;
        String label = source.g;
        RequestSettings settings = source.k;
        ss owner = (ss) this.parent;
        Bs state;
        int code = new Rc((state = (Bs) owner.y).w).a().j;
        return new Fs(parcel, label, code, state.C, settings);
    }

    /**
     * Success path: packs the target from parent, the received string and the callback from values
     * into a y_2 with the constant 5, then hands it to b() on the e field of serializers.
     */
    @Override
    public void q(Object o) {
        Dt target = (Dt) this.parent;
        String value = (String) o;
        y_2 task = new y_2(target, value, (Callback) this.values, 5);
        ((ie) ((Yg) this.serializers).e).b(task);
    }

    /**
     * Failure path: passes this loader, the error, the target, the string kept in visitor and the
     * callback into a Ye and hands it to the same b() as q, so both outcomes take one route.
     */
    @Override
    public void s(Throwable error) {
        Ye task = new Ye(this, error, (Dt) this.parent, (String) this.visitor, (Callback) this.values);
        ((ie) ((Yg) this.serializers).e).b(task);
    }

    /**
     * Keeps typeface in serializers, the metadata in parent, an r_2 built with 1024 in values, and
     * in visitor a char array with one two-char slot per entry; each entry's id fills its slot and
     * the entry is added to the r_2 over its code points.
     */
    public SetlistSongLoader(Typeface typeface, EmojiMetadata metadataList) {
        this.serializers = typeface;
        this.parent = metadataList;
        this.values = new androidx.emoji2.text.r_2(1024);
        // Length of the vector stored in table field 6
        int listOffset = metadataList.offset(6);
        int charCount;
        // offset(6) is 0 when the field is absent, leaving zero entries. Otherwise the field holds
        // a relative offset to a vector that starts with its length: with offset 8 and position
        // 100 the int at 108 is read, and if it is 20 the length comes from byte 128.
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition) + vectorPosition;
            charCount = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            charCount = 0;
        }
        // Two chars per entry because Character.toChars writes a supplementary code point as a
        // surrogate pair; a BMP id fills only the first char and the second stays zero.
        this.visitor = new char[charCount * 2];
        // The same length is read again to bound the loop, so itemCount equals charCount and every
        // slot i*2 stays inside the array.
        int countOffset = metadataList.offset(6);
        int itemCount;
        if (countOffset != 0) {
            int vectorPosition = countOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition) + vectorPosition;
            itemCount = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            itemCount = 0;
        }
        for (int i = 0; i < itemCount; i++) {
            u_2 emoji = new u_2(this, i);
            Buffer item = emoji.b();
            int idOffset = item.offset(4);
            // An absent id field writes code point 0; an invalid code point makes toChars throw
            // IllegalArgumentException, ending the constructor.
            Character.toChars(idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0, (char[]) this.visitor, i * 2);
            Buffer lengthItem = emoji.b();
            int codepointsOffset = lengthItem.offset(16);
            int codepointCount;
            if (codepointsOffset != 0) {
                int vectorPosition = codepointsOffset + lengthItem.position;
                int vectorStart = ((ByteBuffer) lengthItem.buffer).getInt(vectorPosition) + vectorPosition;
                codepointCount = ((ByteBuffer) lengthItem.buffer).getInt(vectorStart);
            } else {
                codepointCount = 0;
            }
            A1_2.d("invalid metadata codepoint length", codepointCount > 0);
            androidx.emoji2.text.r_2 root = (androidx.emoji2.text.r_2) this.values;
            Buffer putItem = emoji.b();
            int putOffset = putItem.offset(16);
            int length;
            if (putOffset != 0) {
                int vectorPosition = putOffset + putItem.position;
                int vectorStart = ((ByteBuffer) putItem.buffer).getInt(vectorPosition) + vectorPosition;
                length = ((ByteBuffer) putItem.buffer).getInt(vectorStart);
            } else {
                length = 0;
            }
            // The span 0 to length-1 covers the whole code-point vector from field 16: a length of
            // 3 adds the entry over indices 0, 1 and 2.
            root.a(emoji, 0, length - 1);
        }
    }

    /**
     * Leaves all four fields null; the SQLite loaders never read them, so this form is enough for
     * them.
     */
    public SetlistSongLoader() {
    }

    /**
     * Fills map, keyed by categoriaId, by replacing each value with the Category whose row
     * matched; ids with no row keep their old value, and an empty map returns at once.
     */
    public void loadCategories(DatabaseConnection db, LongSparseMap map) {
        try {
            if (map.isEmpty()) {
                return;
            }
            // Larger id sets go to QueryRunner.recursiveFetch with a RelationLoader over this
            // loader and db; each loader passes its own int, 4 here, and false as the loaders with
            // single-object values do.
            if (map.size() > 999) {
                QueryRunner.recursiveFetch(map, false, new RelationLoader(this, db, 4));
                return;
            }
            StringBuilder sql = SqlBuilder.newBuilder("SELECT `categoriaId`,`nome`,`isLocked`,`note`,`colore` FROM `Categoria` WHERE `categoriaId` IN (");
            A1_2.b(map.size(), sql);
            SqliteStatement statement = db.prepare(sql.append(")").toString());
            // Parameters are 1-based, so key i binds to index i+1: keys 7 and 9 fill the
            // placeholders 1 and 2.
            int argIndex = 1;
            for (int i = 0; i < map.size(); i++) {
                statement.bindLong(map.keyAt(i), argIndex);
                argIndex++;
            }
            try {
                int keyIndex = CursorUtil.getColumnIndex(statement, "categoriaId");
                // If the key column cannot be found the method returns with map unchanged; the
                // finally still closes the statement.
                if (keyIndex == -1) {
                    return;
                }
                while (statement.step()) {
                    long key = statement.getLong(keyIndex);
                    if (map.containsKey(key)) {
                        Category category = new Category();
                        // Columns are read by position in SELECT order; text columns keep SQL NULL
                        // as null and isLocked is true for any nonzero value.
                        category.categoriaId = (int) statement.getLong(0);
                        if (statement.isNull(1)) {
                            category.nome = null;
                        } else {
                            category.nome = statement.getText(1);
                        }
                        category.isLocked = (int) statement.getLong(2) != 0;
                        if (statement.isNull(3)) {
                            category.note = null;
                        } else {
                            category.note = statement.getText(3);
                        }
                        category.colore = (int) statement.getLong(4);
                        map.put(key, category);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Fills map, keyed by setlistId with ArrayList values, with one CategoryHolder per SetlistRow
     * row. The rows are stepped twice: the first pass collects every referenced setlist and song
     * id, those are loaded in bulk, and the second pass builds the holders, so Setlist and Song
     * are each queried once per batch instead of per row.
     */
    public void loadSetlistRows(DatabaseConnection db, LongSparseMap map) {
        try {
            if (map.isEmpty()) {
                return;
            }
            // true is passed only by the two loaders whose map values are ArrayLists; this one
            // gives RelationLoader 1.
            if (map.size() > 999) {
                QueryRunner.recursiveFetch(map, true, new RelationLoader(this, db, 1));
                return;
            }
            StringBuilder sql = SqlBuilder.newBuilder("SELECT `id`,`setlistId`,`songId`,`position` FROM `SetlistRow` WHERE `setlistId` IN (");
            A1_2.b(map.size(), sql);
            SqliteStatement statement = db.prepare(sql.append(")").toString());
            int argIndex = 1;
            for (int i = 0; i < map.size(); i++) {
                statement.bindLong(map.keyAt(i), argIndex);
                argIndex++;
            }
            try {
                int keyIndex = CursorUtil.getColumnIndex(statement, "setlistId");
                if (keyIndex == -1) {
                    return;
                }
                LongSparseMap setlists = new LongSparseMap();
                LongSparseMap songs = new LongSparseMap();
                while (statement.step()) {
                    Long setlistId = statement.isNull(1) ? null : statement.getLong(1);
                    if (setlistId != null) {
                        // Only the keys matter in this pass; the null values are placeholders that
                        // loadSetlists and loadSongs overwrite.
                        setlists.put(setlistId, null);
                    }
                    Long songId = statement.isNull(2) ? null : statement.getLong(2);
                    if (songId != null) {
                        songs.put(songId, null);
                    }
                }
                // Rewinds the statement so the second loop sees the same rows without preparing
                // the query again.
                statement.reset();
                loadSetlists(db, setlists);
                loadSongs(db, songs);
                while (statement.step()) {
                    // Rows whose setlistId has no list in map are skipped; each matching row
                    // appends, so a setlist with 3 rows gets 3 holders in query order.
                    ArrayList rows = (ArrayList) map.get(statement.getLong(keyIndex));
                    if (rows != null) {
                        SetlistRow setlistRow;
                        // A row with all four columns null gives a null setlistRow, but a holder
                        // is still added for it.
                        if (statement.isNull(0) && statement.isNull(1) && statement.isNull(2) && statement.isNull(3)) {
                            setlistRow = null;
                        } else {
                            setlistRow = new SetlistRow();
                            setlistRow.id = (int) statement.getLong(0);
                            setlistRow.setlistId = (int) statement.getLong(1);
                            setlistRow.songId = (int) statement.getLong(2);
                            setlistRow.position = (int) statement.getLong(3);
                        }
                        Long setlistId;
                        if (statement.isNull(1)) {
                            setlistId = null;
                        } else {
                            setlistId = statement.getLong(1);
                        }
                        if (setlistId != null) {
                            Setlist setlist = (Setlist) setlists.get(setlistId);
                        }
                        Long songId;
                        if (statement.isNull(2)) {
                            songId = null;
                        } else {
                            songId = statement.getLong(2);
                        }
                        // song is null when the row has no songId or loadSongs found no Song row
                        // for it, since the placeholder then stays null.
                        SongWithCategory song = songId != null ? (SongWithCategory) songs.get(songId.longValue()) : null;
                        CategoryHolder categoryHolder = new CategoryHolder();
                        categoryHolder.setlistRow = setlistRow;
                        categoryHolder.song = song;
                        rows.add(categoryHolder);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Appends to map, keyed by setlistId with ArrayList values, a Song for each SetlistRow joined
     * to Song, so a song listed twice in one setlist is added twice; rows are read in one pass and
     * no categories are loaded.
     */
    public void loadSongsForSetlists(DatabaseConnection db, LongSparseMap map) {
        try {
            if (map.isEmpty()) {
                return;
            }
            if (map.size() > 999) {
                QueryRunner.recursiveFetch(map, true, new RelationLoader(this, db, 0));
                return;
            }
            StringBuilder sql = SqlBuilder.newBuilder(
                    "SELECT `Song`.`songId` AS `songId`,`Song`.`title` AS `title`,`Song`.`author` AS `author`,`Song`.`pdfStatus` AS `pdfStatus`,`Song`.`keyMusic` AS `keyMusic`,`Song`.`duration` AS `duration`,`Song`.`bpm` AS `bpm`,`Song`.`isLocked` AS `isLocked`,`Song`.`note` AS `note`,`Song`.`categoriaId` AS `categoriaId`,_junction.`setlistId` FROM `SetlistRow` AS _junction INNER JOIN `Song` ON (_junction.`songId` = `Song`.`songId`)"
                            + " WHERE _junction.`setlistId` IN ("
            );
            A1_2.b(map.size(), sql);
            SqliteStatement statement = db.prepare(sql.append(")").toString());
            int argIndex = 1;
            for (int i = 0; i < map.size(); i++) {
                statement.bindLong(map.keyAt(i), argIndex);
                argIndex++;
            }
            try {
                while (statement.step()) {
                    // Column 10 is the junction's setlistId, the last selected column, and picks
                    // the list; columns 0 to 9 are Song's fields in SELECT order.
                    ArrayList songs = (ArrayList) map.get(statement.getLong(10));
                    if (songs != null) {
                        Song song = new Song();
                        song.songId = (int) statement.getLong(0);
                        if (statement.isNull(1)) {
                            song.title = null;
                        } else {
                            song.title = statement.getText(1);
                        }
                        if (statement.isNull(2)) {
                            song.author = null;
                        } else {
                            song.author = statement.getText(2);
                        }
                        song.pdfStatus = (int) statement.getLong(3);
                        if (statement.isNull(4)) {
                            song.keyMusic = null;
                        } else {
                            song.keyMusic = statement.getText(4);
                        }
                        if (statement.isNull(5)) {
                            song.duration = null;
                        } else {
                            song.duration = statement.getText(5);
                        }
                        if (statement.isNull(6)) {
                            song.bpm = null;
                        } else {
                            song.bpm = statement.getText(6);
                        }
                        song.isLocked = (int) statement.getLong(7) != 0;
                        if (statement.isNull(8)) {
                            song.note = null;
                        } else {
                            song.note = statement.getText(8);
                        }
                        song.categoriaId = (int) statement.getLong(9);
                        songs.add(song);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Replaces each value in map, keyed by songId, with a SongWithCategory: the first pass
     * collects every categoriaId, loadCategories resolves them together, and the second pass
     * builds each song and attaches its category.
     */
    public void loadSongs(DatabaseConnection db, LongSparseMap map) {
        try {
            if (map.isEmpty()) {
                return;
            }
            if (map.size() > 999) {
                QueryRunner.recursiveFetch(map, false, new RelationLoader(this, db, 3));
                return;
            }
            StringBuilder sql = SqlBuilder.newBuilder(
                    "SELECT `songId`,`title`,`author`,`pdfStatus`,`keyMusic`,`duration`,`bpm`,`isLocked`,`note`,`categoriaId` FROM `Song` WHERE `songId` IN (");
            A1_2.b(map.size(), sql);
            SqliteStatement statement = db.prepare(sql.append(")").toString());
            int argIndex = 1;
            for (int i = 0; i < map.size(); i++) {
                statement.bindLong(map.keyAt(i), argIndex);
                argIndex++;
            }
            try {
                int keyIndex = CursorUtil.getColumnIndex(statement, "songId");
                if (keyIndex == -1) {
                    return;
                }
                LongSparseMap categories = new LongSparseMap();
                while (statement.step()) {
                    Long categoriaId = statement.isNull(9) ? null : statement.getLong(9);
                    if (categoriaId != null) {
                        categories.put(categoriaId, null);
                    }
                }
                // Rewinding lets the second pass reuse the rows once categories are loaded, which
                // must come first so the lookups below find them.
                statement.reset();
                loadCategories(db, categories);
                while (statement.step()) {
                    long key = statement.getLong(keyIndex);
                    if (map.containsKey(key)) {
                        Song song;
                        // A row whose ten columns are all null gives a null song, yet it still
                        // gets a SongWithCategory wrapper.
                        if (statement.isNull(0) && statement.isNull(1) && statement.isNull(2) && statement.isNull(3) && statement.isNull(4)
                                && statement.isNull(5) && statement.isNull(6) && statement.isNull(7) && statement.isNull(8)
                                && statement.isNull(9)) {
                            song = null;
                        } else {
                            song = new Song();
                            song.songId = (int) statement.getLong(0);
                            if (statement.isNull(1)) {
                                song.title = null;
                            } else {
                                song.title = statement.getText(1);
                            }
                            if (statement.isNull(2)) {
                                song.author = null;
                            } else {
                                song.author = statement.getText(2);
                            }
                            song.pdfStatus = (int) statement.getLong(3);
                            if (statement.isNull(4)) {
                                song.keyMusic = null;
                            } else {
                                song.keyMusic = statement.getText(4);
                            }
                            if (statement.isNull(5)) {
                                song.duration = null;
                            } else {
                                song.duration = statement.getText(5);
                            }
                            if (statement.isNull(6)) {
                                song.bpm = null;
                            } else {
                                song.bpm = statement.getText(6);
                            }
                            song.isLocked = (int) statement.getLong(7) != 0;
                            if (statement.isNull(8)) {
                                song.note = null;
                            } else {
                                song.note = statement.getText(8);
                            }
                            song.categoriaId = (int) statement.getLong(9);
                        }
                        Long categoriaId;
                        if (statement.isNull(9)) {
                            categoriaId = null;
                        } else {
                            categoriaId = statement.getLong(9);
                        }
                        // category is null when the song has no categoriaId or no Category row
                        // matched it.
                        Category category = categoriaId != null ? (Category) categories.get(categoriaId.longValue()) : null;
                        SongWithCategory songWithCategory = new SongWithCategory();
                        songWithCategory.song = song;
                        songWithCategory.category = category;
                        // Overwrites the placeholder under key; this is how results reach the
                        // caller, which keeps the same map.
                        map.put(key, songWithCategory);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Replaces each value in map, keyed by setlistId, with the matching Setlist; ids with no row
     * keep their value, which stays null when called from loadSetlistRows.
     */
    public void loadSetlists(DatabaseConnection db, LongSparseMap map) {
        try {
            if (map.isEmpty()) {
                return;
            }
            if (map.size() > 999) {
                QueryRunner.recursiveFetch(map, false, new RelationLoader(this, db, 2));
                return;
            }
            StringBuilder sql = SqlBuilder.newBuilder("SELECT `setlistId`,`name`,`isLocked`,`note` FROM `Setlist` WHERE `setlistId` IN (");
            A1_2.b(map.size(), sql);
            SqliteStatement statement = db.prepare(sql.append(")").toString());
            int argIndex = 1;
            for (int i = 0; i < map.size(); i++) {
                statement.bindLong(map.keyAt(i), argIndex);
                argIndex++;
            }
            try {
                int keyIndex = CursorUtil.getColumnIndex(statement, "setlistId");
                if (keyIndex == -1) {
                    return;
                }
                while (statement.step()) {
                    long key = statement.getLong(keyIndex);
                    if (map.containsKey(key)) {
                        Setlist setlist = new Setlist();
                        setlist.setlistId = (int) statement.getLong(0);
                        if (statement.isNull(1)) {
                            setlist.name = null;
                        } else {
                            setlist.name = statement.getText(1);
                        }
                        setlist.isLocked = (int) statement.getLong(2) != 0;
                        if (statement.isNull(3)) {
                            setlist.note = null;
                        } else {
                            setlist.note = statement.getText(3);
                        }
                        map.put(key, setlist);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable leaves
        // unwrapped; callers write throw rethrow(e) only so the compiler sees that branch end, and
        // no value is ever returned.
        throw (T) thrown;
    }
}
