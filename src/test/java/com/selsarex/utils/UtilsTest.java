package com.selsarex.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The date and message rules the screens rest on, used the way their callers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stampsCutToSecondsRoundTripAndCompare() {
        // finish_time (OfflineTaskActivity, TaskActivity): imeStamp3 cut by 3 gives seconds that timeStamp2Date shows back
        String now = Utils.getCurrentDateTime();
        String millis = Utils.imeStamp3(now);
        String seconds = millis.substring(0, millis.length() - 3);
        assertEquals(now, Utils.timeStamp2Date(seconds));
        assertEquals("", Utils.timeStamp2Date(""));

        // the deadline picker's text (WorkFpCountActivity, NewWorkorderActivity); none set gives ""
        String picked = Utils.timeString2TimeStamp("2024-05-01 08:30");
        assertEquals("2024-05-01 08:30", Utils.timeStamp3(picked.substring(0, picked.length() - 3)));
        assertEquals("", Utils.timeString2TimeStamp(""));

        // overdue checks: 1 only when the first is later; equal counts as overdue
        long secs = Long.parseLong(seconds);
        assertEquals(1, Utils.compare_date(Utils.timeStamp2Date(String.valueOf(secs + 60)), now));
        assertEquals(-1, Utils.compare_date(Utils.timeStamp2Date(String.valueOf(secs - 1)), now));
        assertEquals(0, Utils.compare_date(Utils.timeStamp2Date(seconds), now));
    }

    @Test
    public void errorMessagesSplitOnHashEvenWhenMissing() {
        assertArrayEquals(new String[]{"999", "登录已失效"}, Utils.breakStr2Array("999#登录已失效", "#"));
        // a failure without a message (no network) must not throw where callers read [0]
        assertEquals("", Utils.breakStr2Array(null, "#")[0]);
    }
}
