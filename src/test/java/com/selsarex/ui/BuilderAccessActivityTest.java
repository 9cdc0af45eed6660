/*
 * Opens the builder pass screen after sign-in and checks three cases: a round trip of entering and
 * exiting, a second screen of the same pass being refused by the server, and a pass the server
 * rejects as invalid. Each step clicks the access_result view and waits for its label to change,
 * because the screen updates only after the back-end replies.
 */
package com.selsarex.ui;

import android.content.Intent;

import com.selsarex.AppTestBase;
import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J34 the builder access pass (BuilderAccessActivity): show the pass, enter, exit.
 */
public class BuilderAccessActivityTest extends AppTestBase {

    /** Signs in and opens the pass from the main screen's entry. */
    private BuilderAccessActivity openPass() {
        return openFromHome(R.id.entry_builder, BuilderAccessActivity.class).get();
    }

    @Test
    public void passShowsAndTheBuilderEntersAndExits() {
        BuilderAccessActivity pass = openPass();
        // The label reads 进场 only once the pass has loaded, so the fields below are read after
        // this wait.
        waitUntil(() -> text(pass, R.id.access_result).equals("进场"));
        assertEquals("星河广场", text(pass, R.id.mall_name));
        assertEquals("星巴克咖啡", text(pass, R.id.exhibition_room_name));
        assertEquals("赵师傅", text(pass, R.id.access_name));
        assertEquals("装修工", text(pass, R.id.people_type));
        assertEquals("上次出场", text(pass, R.id.tv1));
        assertFalse(text(pass, R.id.tiem).isEmpty());
        // Kept so the check after the click can show that a new time was recorded.
        String lastEnter = text(pass, R.id.record_tiem);
        assertFalse(lastEnter.isEmpty());

        pass.findViewById(R.id.access_result).performClick();
        waitUntil(() -> text(pass, R.id.access_result).equals("出场"));
        // tv1 now names the entry just made as the last event.
        assertEquals("上次进场", text(pass, R.id.tv1));
        assertFalse(lastEnter.equals(text(pass, R.id.record_tiem)));

        pass.findViewById(R.id.access_result).performClick();
        waitUntil(() -> text(pass, R.id.access_result).equals("进场"));
        assertEquals("上次出场", text(pass, R.id.tv1));
    }

    @Test
    public void enteringTwiceShowsTheServersRefusalAndOkCloses() {
        BuilderAccessActivity pass = openPass();
        // A second screen built from the same intent keeps its own state, so it still offers 进场
        // after pass has entered.
        BuilderAccessActivity other = Robolectric.buildActivity(BuilderAccessActivity.class, pass.getIntent()).setup().get();
        waitUntil(() -> text(pass, R.id.access_result).equals("进场") && text(other, R.id.access_result).equals("进场"));
        pass.findViewById(R.id.access_result).performClick();
        waitUntil(() -> text(pass, R.id.access_result).equals("出场"));

        // other still shows 进场, so this click asks to enter a second time, and the server answers
        // with a refusal.
        other.findViewById(R.id.access_result).performClick();
        waitForAlertDialog();
        assertEquals("已在场内", latestAlertMessage());
        confirm();
        waitUntil(other::isFinishing);
    }

    @Test
    public void thePassAskedForIsTheBuildersOfTheIntent() {
        signIn();
        // The result extra chooses which pass is asked for; the server answers 2 as invalid.
        BuilderAccessActivity pass = Robolectric.buildActivity(BuilderAccessActivity.class,
                new Intent(app, BuilderAccessActivity.class).putExtra("result", "2")).setup().get();
        waitForAlertDialog();
        assertEquals("无效的出入证", latestAlertMessage());
        confirm();
        waitUntil(pass::isFinishing);
    }
}
