/*
 * Static helpers the screens share: toasts, message splitting, date text and timestamp conversion,
 * money formatting, pixel sizes, file, version and network checks, a per-number gesture store, and
 * list row lookup. Date helpers build a new SimpleDateFormat on each call in the device's default
 * time zone. formatStamp turns seconds into text, and parseToStamp turns text into millisecond
 * stamps.
 */
package com.selsarex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server times are epoch seconds as text; the stamps the app sends are millisecond text that the
 * callers cut by 3 characters. A blank stamp gives "".
 */
public class Utils {

    /**
     * Name of the preferences file that holds one gesture string per phone number.
     */
    private static final String GESTURE_PREFS = "gesture";

    public static boolean notBlank(String str) {
        // Text made only of spaces counts as blank.
        return str != null && str.trim().length() > 0;
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void errorToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    // "998#message" → {"998", "message"}; a null message gives {""}
    public static String[] breakStr2Array(String msg, String separator) {
        if (msg == null) {
            return new String[]{""};
        }
        // split takes a regular expression; text without the separator comes back as a one-element
        // array.
        return msg.split(separator);
    }

    // 当前时间 yyyy-MM-dd HH:mm:ss, the form timeStamp2Date gives and compare_date and imeStamp3 read
    public static String getCurrentDateTime() {
        // A new formatter on each call keeps threads from sharing SimpleDateFormat's mutable
        // state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // 当前日期 yyyy-MM-dd
    public static String getCurrentDateTimesdf() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // 1 when date1 is later than date2, -1 when earlier, 0 when equal or unreadable
    public static int compare_date(String date1, String date2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Any exception while parsing falls through to 0, the same result as equal times.
            long t1 = df.parse(date1).getTime();
            long t2 = df.parse(date2).getTime();
            if (t1 > t2) {
                return 1;
            } else if (t1 < t2) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // yyyy-MM-dd HH:mm:ss → millisecond stamp text
    public static String imeStamp3(String dateTime) {
        // Read in the device's default time zone, so the same text gives different stamps on
        // devices in different zones.
        return parseToStamp(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    // yyyy-MM-dd HH:mm (the text timeStamp3 and the time picker give) → millisecond stamp text
    public static String timeString2TimeStamp(String dateTime) {
        return parseToStamp(dateTime, "yyyy-MM-dd HH:mm");
    }

    // yyyy-MM-dd → millisecond stamp text
    public static String timeString3TimeStamp(String date) {
        return parseToStamp(date, "yyyy-MM-dd");
    }

    // seconds → yyyy-MM-dd HH:mm:ss
    public static String timeStamp2Date(String seconds) {
        return formatStamp(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    // seconds → yyyy-MM-dd HH:mm
    public static String timeStamp3(String seconds) {
        return formatStamp(seconds, "yyyy-MM-dd HH:mm");
    }

    // seconds → MM月dd日 HH:mm
    public static String timeStamp4(String seconds) {
        return formatStamp(seconds, "MM月dd日 HH:mm");
    }

    // seconds → yyyy-MM-dd
    public static String timeStamp2DateWithoutTime(String seconds) {
        return formatStamp(seconds, "yyyy-MM-dd");
    }

    // seconds → MM月dd日
    public static String timeStamp3DateWithoutTime(String seconds) {
        return formatStamp(seconds, "MM月dd日");
    }

    // seconds → HH:mm
    public static String timeMinute(String seconds) {
        return formatStamp(seconds, "HH:mm");
    }

    // seconds → yyyy年MM月dd日
    public static String format2(String seconds) {
        return formatStamp(seconds, "yyyy年MM月dd日");
    }

    // seconds → yyyy-MM-dd HH:mm
    public static String formatDateTime2(String seconds) {
        return formatStamp(seconds, "yyyy-MM-dd HH:mm");
    }

    // seconds → MM-dd HH:mm
    public static String formatDateTime3(String seconds) {
        return formatStamp(seconds, "MM-dd HH:mm");
    }

    private static String formatStamp(String seconds, String pattern) {
        if (!notBlank(seconds)) {
            return "";
        }
        // Seconds become milliseconds here: "90" gives a Date 90000 ms after the epoch. Text that
        // is not a whole number throws NumberFormatException rather than returning "".
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }

    private static String parseToStamp(String text, String pattern) {
        try {
            // Any parse failure, null text included, gives "" instead of a stamp.
            return String.valueOf(new SimpleDateFormat(pattern).parse(text).getTime());
        } catch (Exception e) {
            return "";
        }
    }

    // two decimals, no grouping, e.g. 1234.5 → "1234.50"
    public static String DecimalFormat2(BigDecimal num) {
        DecimalFormat df = new DecimalFormat("0.00");
        // HALF_UP on a BigDecimal rounds the exact decimal: 2.345 gives "2.35" and 2.344 gives
        // "2.34".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 +
        // 0.5, so 11 pixels, not 10.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(int dp, Context context) {
        // Same as dip2px with the arguments swapped.
        return dip2px(context, dp);
    }

    public static boolean delSDFile(String path) {
        File file = new File(path);
        // False when the file is missing or could not be deleted.
        return file.exists() && file.delete();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry gives "" instead of a version.
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so this gives false.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Checks only the type of the active network, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 手势密码按手机号保存，"" 表示清除
    public static void saveGestureResult(Context context, String mobile, String gesture) {
        SharedPreferences sp = context.getSharedPreferences(GESTURE_PREFS, Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background, so
        // checkGesture sees the new value right away.
        sp.edit().putString(mobile, gesture).apply();
    }

    public static String checkGesture(Context context, String mobile) {
        SharedPreferences sp = context.getSharedPreferences(GESTURE_PREFS, Context.MODE_PRIVATE);
        // A number with nothing saved gives "", the same as a cleared gesture.
        return sp.getString(mobile, "");
    }

    // the row view at a list position, also when it is scrolled out of sight
    public static View getViewByPosition(ListView listView, int position) {
        int first = listView.getFirstVisiblePosition();
        // Example: with 10 as the first visible position and 5 children, last is 14; position 12
        // is child 2, and position 20 lies outside.
        int last = first + listView.getChildCount() - 1;
        if (position < first || position > last) {
            // Outside the visible range, the adapter builds a fresh row with no convertView; that
            // view is not part of the list, so changes to it are not shown.
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - first);
    }
}
