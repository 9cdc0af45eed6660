package com.selsarex.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds the schema from assets/sql/init.sql when the database file is created. The file is read
 * the way DBHelper.executeSchema reads it: lines are joined with no separator, a statement ends at
 * a line ending with ";", and every ";" is dropped.
 */
public abstract class BaseSQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = BaseSQLiteHelper.class.getSimpleName();

    private final Context context;

    public BaseSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("sql/init.sql"), "UTF-8"))) {
            String line;
            String sql = "";
            while ((line = br.readLine()) != null) {
                sql += line;
                if (line.trim().endsWith(";")) {
                    db.execSQL(sql.replace(";", ""));
                    sql = "";
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
