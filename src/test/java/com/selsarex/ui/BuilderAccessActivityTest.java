package com.selsarex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J34 the builder access pass (BuilderAccessActivity): show the pass, enter, exit.
 */
public class BuilderAccessActivityTest extends AppTestBase {

    /** Signs in and opens the pass from the main screen's entry. */
    private BuilderAccessActivity openPass() {
        signIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.entry_builder).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BuilderAccessActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BuilderAccessActivity.class, started).setup().get();
    }

    private static String text(BuilderAccessActivity pass, int id) {
        return ((TextView) pass.findViewById(id)).getText().toString();
    }

    @Test
    public void passShowsAndTheBuilderEntersAndExits() {
        BuilderAccessActivity pass = openPass();
        waitUntil(() -> text(pass, R.id.access_result).equals("进场"));
        assertEquals("星河广场", text(pass, R.id.mall_name));
        assertEquals("星巴克咖啡", text(pass, R.id.exhibition_room_name));
        assertEquals("赵师傅", text(pass, R.id.access_name));
        assertEquals("装修工", text(pass, R.id.people_type));
        assertEquals("上次出场", text(pass, R.id.tv1));
        assertFalse(text(pass, R.id.tiem).isEmpty());
        String lastEnter = text(pass, R.id.record_tiem);
        assertFalse(lastEnter.isEmpty());

        pass.findViewById(R.id.access_result).performClick();
        waitUntil(() -> text(pass, R.id.access_result).equals("出场"));
        assertEquals("上次进场", text(pass, R.id.tv1));
        assertFalse(lastEnter.equals(text(pass, R.id.record_tiem)));

        pass.findViewById(R.id.access_result).performClick();
        waitUntil(() -> text(pass, R.id.access_result).equals("进场"));
        assertEquals("上次出场", text(pass, R.id.tv1));
    }

    @Test
    public void enteringTwiceShowsTheServersRefusalAndOkCloses() {
        BuilderAccessActivity pass = openPass();
        BuilderAccessActivity other = Robolectric.buildActivity(BuilderAccessActivity.class, pass.getIntent()).setup().get();
        waitUntil(() -> text(pass, R.id.access_result).equals("进场") && text(other, R.id.access_result).equals("进场"));
        pass.findViewById(R.id.access_result).performClick();
        waitUntil(() -> text(pass, R.id.access_result).equals("出场"));

        other.findViewById(R.id.access_result).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已在场内", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(other::isFinishing);
    }
}
