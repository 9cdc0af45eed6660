/*
 * Builds request bodies through JsonEncrypt after putting a secret and a mall on the application's
 * user model, then decrypts each body with UrlApi under that same secret and reads its keys back
 * as JSON. It covers four builders: the online submit, the offline submit, the builder pass's
 * entry and its exit. The user model must be filled first, because the mall_id the test expects is
 * set nowhere else. The last step decrypts under a different secret and expects an exception.
 */
package com.selsarex.utils;

import com.google.gson.Gson;
import com.selsarex.SelsaRexApp;
import com.selsarex.model.HomeTaskList.TaskList.ListBean.ObjectList.IiemList;
import com.selsarex.model.TaskObjectDetailModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Request bodies as the back-end reads them: JsonEncrypt's builders encrypt with the user's secret and UrlApi decrypts
 * them back to the keys the callers sent.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonEncryptTest {
    /**
     * One JSON text feeds both TaskObjectDetailModel and IiemList, so both submit paths carry the
     * same two form entries; F2's empty value checks that "" survives the round trip.
     */
    private static final String FORMS = "{\"form_exts\":[{\"ext_id\":\"F1\",\"name\":\"读数\",\"type\":\"1\",\"config\":\"{}\",\"value\":\"12.50\"},"
            + "{\"ext_id\":\"F2\",\"name\":\"备注\",\"type\":\"2\",\"config\":\"{}\",\"value\":\"\"}]}";

    @Test
    public void submitBodiesCarryFormsAndCcAndNeedTheSecret() throws Exception {
        // The cast holds only while Robolectric's application is a SelsaRexApp.
        SelsaRexApp app = (SelsaRexApp) RuntimeEnvironment.getApplication();
        // Each decryptResult call below uses this same string, so every assert depends on the
        // builders encrypting with the user model's secret.
        app.getUserModel().secret = "secret-1";
        app.getUserModel().mall_id = "M1";

        // TaskActivity's online submit (J10)
        TaskObjectDetailModel detail = new Gson().fromJson(FORMS, TaskObjectDetailModel.class);
        // The asserts below fix the argument order: 3rd is item_id, 6th result, 7th images, 11th
        // item_ext_labels, 12th finish_time, 14th is_cc_group and 15th cc_rel_id.
        String body = JsonEncrypt.submitTaskObject("T1", "O1", "I1", "Y1", "1001", "1003", "11,12", "v7", "漏水",
                "", "轻微,严重", "1700000000", detail, "1", "5", app);
        JSONObject json = new JSONObject(UrlApi.decryptResult(body, "secret-1"));
        assertEquals("M1", json.getString("mall_id"));
        assertEquals("I1", json.getString("item_id"));
        assertEquals("1003", json.getString("result"));
        assertEquals("11,12", json.getString("images"));
        assertEquals("轻微,严重", json.getString("item_ext_labels"));
        assertEquals("1700000000", json.getString("finish_time"));
        // The form entries keep the model's order, and "12.50" stays a string.
        JSONArray forms = json.getJSONArray("form_exts");
        assertEquals(2, forms.length());
        assertEquals("F1", forms.getJSONObject(0).getString("ext_id"));
        assertEquals("12.50", forms.getJSONObject(0).getString("value"));
        assertEquals("5", json.getString("cc_rel_id"));
        assertEquals("1", json.getString("is_cc_group"));

        // OfflineTaskCommitActivity's submit (J18): same keys from a stored record; no cc contact drops both cc keys
        IiemList record = new Gson().fromJson(FORMS, IiemList.class);
        // The 8th and 10th arguments are null here, and the build must still succeed.
        body = JsonEncrypt.offlineSubmitTaskObject("T1", "O1", "I2", "Y1", "1001", "1001", "", null, "",
                null, "", "1700000001", record, "1", "", app);
        json = new JSONObject(UrlApi.decryptResult(body, "secret-1"));
        assertEquals("I2", json.getString("item_id"));
        assertEquals("1700000001", json.getString("finish_time"));
        assertEquals("", json.getJSONArray("form_exts").getJSONObject(1).getString("value"));
        // The empty 15th argument removes both cc keys, even though the 14th is still "1".
        assertFalse(json.has("cc_rel_id"));
        assertFalse(json.has("is_cc_group"));

        // The builder pass's entry and exit carry the user's mall.
        assertEquals("M1", new JSONObject(UrlApi.decryptResult(JsonEncrypt.builderAccess("1", "1", app), "secret-1")).getString("mall_id"));
        assertEquals("M1", new JSONObject(UrlApi.decryptResult(JsonEncrypt.builderExit("1", "9", app), "secret-1")).getString("mall_id"));

        // fail throws AssertionError, which is not an Exception, so this catch cannot hide a
        // decryption that succeeds.
        try {
            UrlApi.decryptResult(body, "secret-2");
            fail("decrypted with the wrong key");
        } catch (Exception expected) {
            // a wrong key must not give a body
        }
    }
}
