/*
 * Static fields, so every user of the class shares one result flag, code and message.
 */
package com.selsarex.model;

public class HttpMsg {
    public static Boolean result;
    public static String result_code;
    public static String result_msg;
}
