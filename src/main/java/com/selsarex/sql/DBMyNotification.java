/*
 * Stores notifications as JSON text in a SQLite table with an autoincrement id, a read flag and an
 * aliid. The constructor opens one writable handle that every method reuses, and close() closes
 * that handle. insert writes a row as unread, query pages rows newest first and parses each into a
 * ParamsBean, and the other methods update, count or delete rows by id, aliid or isRead.
 */
package com.selsarex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selsarex.model.MyNotification;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DBMyNotification extends SQLiteOpenHelper {
    private String TAG = DBMyNotification.class.getSimpleName();
    private static final int version = 1;
    private static final String dbName = SQLConfig.DB_NAME;
    private final String tableName = SQLConfig.TABLE_MY_NOTIFICATION;
    private SQLiteDatabase sqLiteDatabase;

    public DBMyNotification(Context context) {
        super(context, dbName, null, version);
        this.sqLiteDatabase = getWritableDatabase();
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS MyNotification (id integer primary key autoincrement, params text, isRead integer, aliid integer)";
        db.execSQL(sql);
        Log.d(TAG, "onCreate: DBMyNotification");
    }

    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * SQLite raises an error if the column already exists; it is needed after dropDB, which
     * recreates the table without aliid.
     */
    public void addColumn() {
        String sql = "alter table " + tableName + " add column aliid integer";
        Log.d(TAG, "addColumn: " + sql);
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 关闭数据库连接
     */
    @Override
    public void close() {
        sqLiteDatabase.close();
    }


    /**
     * 插入数据
     */
    public void insert(String content, int aliid) {

        // aliid and content are bound as parameters in that order, matching the column list, and
        // isRead starts at 0.
        String sql = "insert into " + tableName + "(`aliid`,`params`,`isRead`) values (?,?,0)";
        Log.d(TAG, "insert: " + sql);
        sqLiteDatabase.execSQL(sql, new Object[]{aliid, content});
    }

    /**
     * Uses a page size of 20.
     */
    public List<MyNotification.ParamsBean> query(int page) {
        return query(20, page);
    }

    /**
     * 查询数据
     */
    public List<MyNotification.ParamsBean> query(int limit, int page) {
        // Offset is limit times page, so page 0 holds the newest rows; with limit 20 and page 2,
        // rows 41 to 60 by descending id are returned.
        String sql = "select * from " + tableName + " order by `id` desc Limit " + limit + " Offset " + limit * page;
        Log.d(TAG, "query: " + sql);
        //执行查询，得到游标
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        List<MyNotification.ParamsBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns are read by position, relying on the onCreate order id, params, isRead.
            String params = cursor.getString(1);
            Gson gson = new Gson();
            MyNotification.ParamsBean paramsBean = gson.fromJson(params, MyNotification.ParamsBean.class);
            paramsBean.setIsRead(cursor.getInt(2));
            paramsBean.setSqlId(cursor.getInt(0));
            result.add(paramsBean);
        }
        //记得关闭游标
        cursor.close();

        return result;
    }

    public void setRead(int sqlId) {
        String sql = "update " + tableName + " set `isRead`=1 where `id`=" + sqlId;
        sqLiteDatabase.execSQL(sql);
    }

    public void setReadByAliid(int aliid) {
        String sql = "update " + tableName + " set `isRead`=1 where `aliid`=" + aliid;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * count(*) yields exactly one row, so result becomes that count, 0 when nothing is unread.
     */
    public int countUnRead() {
        String sql = "select count(*) from " + tableName + " where `isRead`=0";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        //记得关闭游标
        cursor.close();
        return result;
    }


    /**
     * 删除数据
     */
    public void delete(int sqlId) {
        String sql = "delete from " + tableName + " where `id`=" + sqlId;
        Log.i(TAG, "delete: " + sql);
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 清理数据
     */
    public void clearUp() {
        // Removes all rows but keeps the table; with AUTOINCREMENT, new ids keep rising past the
        // deleted ones.
        String sql = "DELETE FROM " + tableName;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 删除表并重建
     */
    public void dropDB() {

        String sql = "DROP TABLE " + tableName;

        sqLiteDatabase.execSQL(sql);

        // Recreated without the aliid column that onCreate defines.
        String create = "CREATE TABLE " + tableName + " (id integer primary key autoincrement, params text, isRead integer)";

        sqLiteDatabase.execSQL(create);
    }
}
