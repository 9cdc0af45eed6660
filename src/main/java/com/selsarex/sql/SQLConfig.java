/*
 * Holds the database name and notification table name used by DBMyNotification.
 */
package com.selsarex.sql;

public class SQLConfig {
    /**
     * 数据库名
     */
    public static final String DB_NAME= "DB_SelsaRex";

    /**
     * 表名
     */
    public static final String TABLE_MY_NOTIFICATION= "MyNotification";
}
