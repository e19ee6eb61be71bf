/*
 * Runnable carrying a song list to write through the repository's dao. The dao is cast to SongDao
 * only for kind 8, and any other kind leaves the database unchanged.
 */
package database;

import java.util.List;

import dao.SongDao;
import model.Song;

import repository.Callback;

/** Writes a list of songs to the repository; kind 8 updates them. */
public final class ListTask implements Runnable {
    private final Callback repository;
    private final int kind;
    private final List songs;

    public ListTask(Callback repository, int kind, List songs) {
        this.repository = repository;
        this.kind = kind;
        this.songs = songs;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((SongDao) repository.dao).update((List<Song>) songs);
                break;
        }
    }
}
