/*
 * Drives the screening screen's staff picker end to end. The first pick goes through the shared
 * chooseStaff helper. The second round is played by hand, so the test can tap the same row twice
 * and inspect its checkmark in between. It then hands StaffNameActivity's result back to the
 * screening screen and reads the staff field.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26: choosing a staff member (StaffNameActivity) for the screening, from the user's subordinates. */
public class StaffNameActivityTest extends WorkorderTestBase {

    @Test
    public void screeningChoosesASubordinateAndASecondTapClearsIt() {
        Intent intent = new Intent(app, ScreeningActivity.class);
        intent.putExtra("task_flag", "2");
        ScreeningActivity screening = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
        screening.findViewById(R.id.rl_set_name).performClick();
        chooseStaff(screening, Collections.singletonList("王伟"), "王伟");
        assertEquals("王伟", text(screening, R.id.staff_name));

        // Tapped twice, the row is deselected and the screening's staff filter is cleared.
        screening.findViewById(R.id.rl_set_name).performClick();
        // The second click starts StaffNameActivity for a result, and this recorded intent is used
        // twice: to build that screen and, at the end, to route its result back to the screening
        // screen.
        ShadowActivity.IntentForResult started = shadowOf(screening).getNextStartedActivityForResult();
        StaffNameActivity staff = open(started.intent);
        final ListView lv = (ListView) staff.findViewById(R.id.staff_listview);
        waitUntil(() -> rows(lv, R.id.tv_store_name).size() == 1);
        tapRow(lv, 0);
        // drawn again (a scroll, a relayout), the chosen row stays chosen
        View row = lv.getAdapter().getView(0, lv.getAdapter().getView(0, null, lv), lv);
        assertEquals(R.drawable.icon_xuanze, shadowOf(row.findViewById(R.id.check_rb).getBackground()).getCreatedFromResId());
        tapRow(lv, 0);
        staff.findViewById(R.id.title_right_bt).performClick();
        shadowOf(screening).receiveResult(started.intent, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        assertEquals("", text(screening, R.id.staff_name));
    }
}
