/*
 * Keeps favourite songs in an SQLite table called fav and turns its rows back into Song objects.
 * open() must run before insert, getAll or deleteAll, because the database handle is set only
 * there; close() releases it through the helper. The constructor builds the create and drop SQL
 * from the column names, and DbHelper runs them when the file is created or its version changes.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoritesDb {

    private SQLiteDatabase db;
    private DbHelper dbHelper;

    private String separator = ",";
    private String textType = " TEXT";
    private String createTableSql, dropTableSql;
    /**
     * Order matters: getAll reads values by position, so index 0 is id and indexes 1 to 7 follow
     * this array.
     */
    private String[] columns;
    private String tableName = "fav", idColumn = "id", titleColumn = "title", pathColumn = "path",
            artistColumn = "artist", albumColumn = "album", nameColumn = "name", durationColumn = "duration", albumIdColumn = "albumid";

    Context context;

    public FavoritesDb(Context context) {
        this.context = context;
        this.columns = new String[]{idColumn, titleColumn, pathColumn, artistColumn,
                albumColumn, nameColumn, durationColumn,
                albumIdColumn};

        // id is the only key and SQLite assigns it on insert; every other column is TEXT, duration
        // and albumid included.
        this.createTableSql = "CREATE TABLE " + tableName + " (" +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + separator + titleColumn + textType + separator
                + pathColumn + textType + separator
                + artistColumn + textType + separator
                + albumColumn + textType + separator
                + nameColumn + textType + separator
                + durationColumn + textType + separator
                + albumIdColumn + textType + ");";

        this.dropTableSql = "DROP TABLE IF EXISTS " + tableName;
        dbHelper = new DbHelper(this.context);
    }

    private class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // This is version 1 of favs.db; a change to this number in either direction runs
            // onUpgrade.
            super(context, "favs.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrade and downgrade both drop the table and recreate it empty, so every stored
            // favourite is lost.
            db.execSQL(dropTableSql);
            onCreate(db);
        }
    }

    /**
     * Deletes rows one at a time by id while walking a cursor over all rows. Any exception,
     * including use before open(), is caught and reported as false.
     */
    public boolean deleteAll() {

        try {
            Cursor cs = queryAll();
            long rowId;
            int columnIndexValue = cs.getColumnIndexOrThrow(idColumn);
            if (cs.moveToFirst()) {
                do {
                    rowId = cs.getLong(columnIndexValue);
                    deleteById(rowId);
                } while (cs.moveToNext());
            }
            cs.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Cursor queryAll() {
        Cursor c = db.query(true, tableName, columns, null, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Writes every Song field except alternateName. id is left out so SQLite assigns it, and the
     * returned row id is -1 if the insert fails.
     */
    public long insert(Song song) {
        ContentValues cv = new ContentValues();
        cv.put(titleColumn, song.getTitle());
        cv.put(pathColumn, song.getPath());
        cv.put(artistColumn, song.getArtist());
        cv.put(albumColumn, song.getAlbum());
        cv.put(nameColumn, song.getName());
        cv.put(durationColumn, song.getDuration());
        cv.put(albumIdColumn, song.getAlbumId());
        return db.insert(tableName, "NULL", cv);
    }

    public FavoritesDb close() {
        dbHelper.close();
        return this;
    }

    private boolean deleteById(long rowId) {
        String temp = idColumn + "=" + rowId;
        // Returns true when at least one row had this id.
        return db.delete(tableName, temp, null) != 0;
    }

    public ArrayList<Song> getAll() {
        ArrayList<Song> tempList;
        // Ordering by id descending puts the most recently inserted favourite at index 0. The Song
        // objects carry no id, because column 0 is never read.
        Cursor c = db.query(tableName, columns, null, null, null, null, idColumn + " DESC");
        tempList = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                Song temp = new Song();
                temp.setTitle(c.getString(1));
                temp.setPath(c.getString(2));
                temp.setArtist(c.getString(3));
                temp.setAlbum(c.getString(4));
                temp.setName(c.getString(5));
                temp.setDuration(c.getString(6));
                temp.setAlbumId(c.getString(7));
                tempList.add(temp);
            } while (c.moveToNext());
        }
        c.close();
        return tempList;
    }

    public FavoritesDb open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }
}
