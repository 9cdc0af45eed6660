/*
 * Runs SQL script assets against a SQLite database and reads the latest rowversion from a table.
 * initTable and updateTable each open a writable database, run one script from the assets sql
 * folder, then close it. onUpgrade runs the base class creation step and then the clear script.
 */
package com.selsarex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBHelper extends BaseSQLiteHelper {

    /**
     * Read when the constructor runs, so it must be assigned before a DBHelper is created; later
     * changes do not affect existing instances.
     */
    public static String DB_NAME = null;
    public static int DB_VERSION = 1;
    private static final String TAG = DBHelper.class.getSimpleName();

    private Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Base creation runs before clear.sql, so the clear script sees whatever that step set up.
        super.onCreate(db);
        executeSchema(db, "clear.sql");
        Log.e(TAG, "SQLiteHelper db onUpgrade!");
    }

    /**
     * Lines are joined with no separator until a line whose trimmed text ends in a semicolon, then
     * every semicolon is removed and the statement runs; lines "CREATE TABLE t (" and "a int);"
     * run as "CREATE TABLE t (a int)". Text after the last such line never runs.
     */
    private void executeSchema(SQLiteDatabase db, String sqlFileName) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open("sql/" + sqlFileName)));
            String line;
            String sql = "";
            while ((line = br.readLine()) != null) {
                sql += line;
                if (line.trim().endsWith(";")) {
                    try {
                        // A failing statement is logged at debug level and skipped, so later
                        // statements still run.
                        db.execSQL(sql.replace(";", ""));
                    } catch (Exception e) {
                        Log.d(TAG, e.toString(), e);
                    }
                    sql = "";
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.toString(), ex);
            }
        }
    }

    /**
     * Splits statements exactly as executeSchema does; only failing statements are logged at error
     * level instead.
     */
    private void updateSchema(SQLiteDatabase db, String sqlFileName) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open("sql/" + sqlFileName)));
            String line;
            String sql = "";
            while ((line = br.readLine()) != null) {
                sql += line;
                if (line.trim().endsWith(";")) {
                    try {
                        db.execSQL(sql.replace(";", ""));
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                    }
                    sql = "";
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.toString(), ex);
            }
        }
    }


    /**
     * Returns "9" for rowversion values 5 and 9; max over no matching rows gives null, which
     * becomes "0", as does any exception. Both arguments go into the SQL text as given.
     */
    public String getStartTime(String table_name, String whereStr) {

        String startTime = "0";
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sql = "select max(rowversion) from " + table_name + " where " + whereStr;
            Cursor cur = db.rawQuery(sql, null);

            while (cur.moveToNext()) {
                startTime = cur.getString(0);
            }
            if (cur != null) {
                cur.close();
            }
            if (db != null)
                db.close();

            if (startTime == null) {
                startTime = "0";
            }

        } catch (Exception e) {
            Log.e("error", "PepsiDB getStartTime exception", e);
        }
        return startTime;
    }

    public void initTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        this.executeSchema(db, "init.sql");
        if (db != null)
            db.close();
    }

    public void updateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        this.updateSchema(db, "update.sql");
        if (db != null)
            db.close();
    }

}
