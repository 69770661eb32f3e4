/*
 * Wraps one SQLiteOpenHelper whose two tables share the same two text columns. Cache and unsent
 * rows therefore go through the same private insert and getAll helpers and differ only in the
 * table name. Every query, insert and delete uses the database field that open sets, so open must
 * come first. The rows have no primary key, so two rows can share a Registration_ID, and each
 * delete by id removes all matching rows.
 */
package com.VALLETIA.cbsl.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.VALLETIA.cbsl.Model.DbRecord;
import com.VALLETIA.cbsl.Static.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's SQLite database at Constants.DB_PATH + DATABASENAME: the cache of downloaded records
 * and the inspections not yet sent, each row a record's registration id and its JSON. Callers
 * open it around each operation and close it again.
 */
public class DataSourceOperations {

    /**
     * onCreate runs only when the database file does not exist yet, so a changed table or column
     * name would not reach an existing file; the version number and onUpgrade govern that.
     */
    private static final String TABLE_CASHE = "CasheData";
    private static final String TABLE_UNSENT = "UnsentData";
    private static final String COLUMN_ID = "Registration_ID";
    private static final String COLUMN_JSON = "Json";

    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public DataSourceOperations(Context context) {
        // The version is 1 and onUpgrade does nothing, so the two tables created in onCreate are
        // the whole schema and are built once, when the file is first made.
        dbHelper = new SQLiteOpenHelper(context, Constants.DB_PATH + Constants.DATABASENAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_CASHE + " (" + COLUMN_ID + " TEXT, " + COLUMN_JSON + " TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_UNSENT + " (" + COLUMN_ID + " TEXT, " + COLUMN_JSON + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        // The folder must exist before getWritableDatabase creates the file in it; mkdirs has no
        // effect when the folder is already there.
        new File(Constants.DB_PATH).mkdirs();
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // The database field still points at the closed handle, so any operation after close fails
        // until open runs again.
        dbHelper.close();
    }

    public int getCountOfCasheData() {
        // queryNumEntries runs a COUNT(*) and returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(database, TABLE_CASHE);
    }

    public int getCountOfUnsent() {
        return (int) DatabaseUtils.queryNumEntries(database, TABLE_UNSENT);
    }

    public ArrayList<DbRecord> getAllCasheRecords() {
        return getAll(TABLE_CASHE);
    }

    public ArrayList<DbRecord> getAllRecOfUnsent() {
        return getAll(TABLE_UNSENT);
    }

    private ArrayList<DbRecord> getAll(String table) {
        ArrayList<DbRecord> records = new ArrayList<>();
        // Only the Json column is read, so each DbRecord carries the JSON but not the stored id.
        // With no ORDER BY, rows come back in whatever order SQLite yields.
        Cursor cursor = database.query(table, new String[]{COLUMN_JSON}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            records.add(new DbRecord(cursor.getString(0)));
        }
        cursor.close();
        return records;
    }

    /**
     * Each JSON string becomes one row, keyed by its Registration_ID. The status is not stored.
     */
    public void saveInCasheData(ArrayList<String> jsonStringData, int status) throws JSONException {
        // new JSONObject throws on the first string that is not a JSON object, and rows inserted
        // before it stay, because no transaction wraps the loop. A string without Registration_ID
        // is stored under "".
        for (String json : jsonStringData) {
            insert(TABLE_CASHE, json, new JSONObject(json).optString(Constants.Params.Registration_ID));
        }
    }

    /**
     * Returns the new row's id, above 0 when the row was stored.
     */
    public int saveRecForUnSent(String json, String registrationId) {
        // SQLiteDatabase.insert returns -1 on failure, so -1 here means nothing was stored.
        return (int) insert(TABLE_UNSENT, json, registrationId);
    }

    private long insert(String table, String json, String registrationId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, registrationId);
        values.put(COLUMN_JSON, json);
        return database.insert(table, null, values);
    }

    public Boolean deleteAllFromCasheData() {
        // Each delete returns true only when at least one row was removed. An empty table or an
        // unknown id gives false, and that is not an error.
        return database.delete(TABLE_CASHE, null, null) > 0;
    }

    public Boolean deleteCashedRec(String registrationId) {
        // The id is bound as a ? argument, so quotes or SQL text in it are matched as plain data.
        return database.delete(TABLE_CASHE, COLUMN_ID + " = ?", new String[]{registrationId}) > 0;
    }

    public Boolean deleteUnSaveRec(String registrationId) {
        return database.delete(TABLE_UNSENT, COLUMN_ID + " = ?", new String[]{registrationId}) > 0;
    }
}
