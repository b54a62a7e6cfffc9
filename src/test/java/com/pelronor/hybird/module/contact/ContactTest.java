/*
 * Drives the Contact module's page-facing handlers against a ContactsProvider registered for the
 * contacts authority, inside an MDMainActivity whose WebView is shadowed by PageRecorder. Each
 * test starts with two groups inserted in order, and the assertions treat them as group ids 1 and
 * 2. Handlers are invoked by reflection with the handler name as the callback id. Their answers
 * are read back as data strings, or as errors with an "error " prefix.
 */
package com.pelronor.hybird.module.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider;
import com.pelronor.hybird.PageRecorder;
import com.pelronor.hybird.md.engine.ui.MDMainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public class ContactTest {

    /**
     * One contact in group 1 with two labelled phones, an email and a company; tests derive
     * variants from it by string replacement, such as groupId 9.
     */
    private static final String ZHANG = "{\"firstName\":\"三\",\"lastName\":\"张\",\"groupId\":1,"
            + "\"phones\":[{\"住宅\":\"111\"},{\"工作\":\"222\"}],\"email\":\"z@example.com\",\"company\":\"MD\"}";

    private MDMainActivity activity;
    private Contact contact;

    @Before
    public void setUp() {
        // Registered before the activity is built, so every resolver call below reaches this
        // provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        contact = new Contact(activity, activity.getWebview());
        // Tests below expect the first title to become group 1 and the second group 2.
        addGroups("家人", "同事");
    }

    private void addGroups(String... titles) {
        for (String title : titles) {
            ContentValues group = new ContentValues();
            group.put(ContactsContract.Groups.TITLE, title);
            activity.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, group);
        }
    }

    /** Each answer of the call: its data, or "error " and its error. */
    private List<String> call(String method, String params) throws Exception {
        // The handler name doubles as the callback id, which answers then checks against every
        // recorded callback.
        Contact.class.getMethod(method, String.class, String.class).invoke(contact, params, method);
        return PageRecorder.answers(activity, method);
    }

    private JSONObject only(List<String> answers) throws Exception {
        // The answer list serves as the failure message, so a wrong count shows every answer
        // received.
        assertEquals(answers.toString(), 1, answers.size());
        return new JSONObject(answers.get(0));
    }

    @Test
    public void addedContactIsFoundByIdKeywordAndGroup() throws Exception {
        // The first contact added is expected to get id 1, which the queries below use.
        assertEquals(List.of("{\"status\":true}"), call("add", ZHANG));
        JSONObject byId = only(call("query", "{\"ids\":[1]}")).getJSONObject("contacts");
        assertEquals("张三", byId.getString("fullName"));
        // The first phone object in the answer has key 电话 and value 222, the number added under
        // 工作, not the 111 given under 住宅.
        assertEquals("222", byId.getJSONArray("phones").getJSONObject(0).getString("电话"));
        assertEquals("z@example.com", byId.getString("email"));

        List<String> byKeyword = call("queryByKeyword", "{\"keyword\":\"张\"}");
        // Two separate answers are expected for the single contact added, the first carrying id 1
        // and both carrying its email.
        assertEquals(2, byKeyword.size());
        assertEquals("1", new JSONObject(byKeyword.get(0)).getJSONObject("contacts").getString("id"));
        for (String answer : byKeyword) {
            assertEquals("z@example.com", new JSONObject(answer).getJSONObject("contacts").getString("email"));
        }

        // Adds a second raw contact straight through the resolver, with only a structured name and
        // no group, phone or email.
        Uri raw = activity.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.Data.DATA2, "李四");
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
        // Asking for ids 99, 1 and 2 is expected to yield one answer in all.
        assertEquals(1, call("query", "{\"ids\":[99,1,2]}").size());

        // queryByGroupId answers once, with a groups array whose entries carry the contact's id
        // and name and the group's title.
        JSONObject byGroup = only(call("queryByGroupId", "{\"groupId\":1}")).getJSONArray("groups").getJSONObject(0);
        assertEquals("张三", byGroup.getString("fullName"));
        assertEquals("家人", byGroup.getString("groupName"));
        assertEquals(1, byGroup.getInt("id"));
    }

    @Test
    public void handlersAnswerTheirErrors() throws Exception {
        // Errors arrive as a JSON object keyed by a code string; an unknown group id makes add
        // fail with code 1.
        assertEquals(List.of("error {\"1\":\"分组不存在\"}"), call("add", ZHANG.replace("\"groupId\":1", "\"groupId\":9")));
        call("add", ZHANG);
        assertEquals(List.of("error {\"1\":\"id不存在\"}"), call("delete", "{\"ids\":[99]}"));
        assertEquals(List.of("error {\"1\":\"联系人 id 不存在\"}"),
                call("update", "{\"id\":99,\"phones\":[{\"住宅\":\"1\"}],\"email\":\"\"}"));
        assertEquals(List.of("error {\"1\":\"联系人 id 不存在\"}"), call("move", "{\"id\":99,\"groupId\":2}"));
        // For move, code 1 marks an unknown contact and code 2 an unknown group.
        assertEquals(List.of("error {\"2\":\"所传分组 id 不存在\"}"), call("move", "{\"id\":1,\"groupId\":9}"));
        assertEquals(List.of("error {\"1\":\"分组不存在\"}"), call("deleteGroup", "{\"groupId\":9}"));
        // queryByGroupId answers with a differently shaped key, code:1, which this assertion pins
        // down.
        assertEquals(List.of("error {\"code:1\":\"分组不存在\"}"), call("queryByGroupId", "{\"groupId\":9}"));

        // After the authority is registered again with ReadOnlyProvider, the group and the contact
        // are added through it before update is tried.
        Robolectric.setupContentProvider(ReadOnlyProvider.class, ContactsContract.AUTHORITY);
        addGroups("家人");
        call("add", ZHANG);
        // The provider's SecurityException reaches the page as error code -1.
        assertEquals(List.of("error {\"-1\":\"用户未授权本应用访问通讯录\"}"),
                call("update", "{\"id\":1,\"phones\":[{\"住宅\":\"1\"}],\"email\":\"\"}"));
    }

    /** The phone's provider when it refuses to change a row. */
    public static class ReadOnlyProvider extends ContactsProvider {
        /**
         * Only update is refused, so inserts and queries still go through the inherited provider.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new SecurityException("read only");
        }
    }

    @Test
    public void handlersChangeTheProvider() throws Exception {
        call("add", ZHANG);
        // update replaces the phones and email; with only firstName given, the full name becomes 四
        // alone, without the earlier last name.
        assertEquals(List.of("{\"status\":true}"),
                call("update", "{\"id\":1,\"firstName\":\"四\",\"phones\":[{\"住宅\":\"333\"},{\"工作\":\"444\"}],"
                        + "\"email\":\"l@example.com\"}"));
        JSONObject updated = only(call("query", "{\"ids\":[1]}")).getJSONObject("contacts");
        assertEquals("四", updated.getString("fullName"));
        assertEquals("444", updated.getJSONArray("phones").getJSONObject(0).getString("电话"));
        assertEquals("l@example.com", updated.getString("email"));

        // After the move, queryByGroupId on group 2 shows the contact under that group's title.
        assertEquals(List.of("{\"status\":true}"), call("move", "{\"id\":1,\"groupId\":2}"));
        assertEquals("同事", only(call("queryByGroupId", "{\"groupId\":2}")).getJSONArray("groups")
                .getJSONObject(0).getString("groupName"));

        assertEquals(List.of("{\"status\":true,\"groupId\":1}"), call("createGroup", "{\"groupName\":\"朋友\"}"));
        // Creating a group whose title already exists gives no answer at all.
        assertTrue(call("createGroup", "{\"groupName\":\"同事\"}").isEmpty());
        // queryGroups answers once per group, so three answers mean three groups.
        assertEquals(3, call("queryGroups", "{}").size());
        assertEquals(List.of("{\"status\":true}"), call("deleteGroup", "{\"groupId\":3}"));
        assertEquals(2, call("queryGroups", "{}").size());

        assertEquals(List.of("{\"status\":true}"), call("delete", "{\"ids\":[1]}"));
        // A deleted id gives no answer rather than an error.
        assertTrue(call("query", "{\"ids\":[1]}").isEmpty());

        call("deleteGroup", "{\"groupId\":1}");
        call("deleteGroup", "{\"groupId\":2}");
        // With both original groups deleted, createGroup again answers groupId 1.
        assertEquals(List.of("{\"status\":true,\"groupId\":1}"), call("createGroup", "{\"groupName\":\"朋友\"}"));
        assertTrue(only(call("queryGroups", "{}")).toString().contains("朋友"));
    }

    @Test
    public void selectAnswersThePickedContactOrTheCancel() throws Exception {
        call("add", ZHANG);
        // select starts a pick activity for a result and answers only when that result arrives.
        call("select", "{}");
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        JSONObject picked = only(PageRecorder.answers(activity, "select"));
        assertEquals("张三", picked.getString("fullName"));
        assertEquals("222", picked.getJSONArray("phones").getJSONObject(0).getString("电话"));
        assertEquals("z@example.com", picked.getString("email"));
        // Unlike query, the picked answer also includes the contact's group id.
        assertEquals(1, picked.getInt("groupId"));

        call("select", "{}");
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error {\"1\":\"用户取消\"}"), PageRecorder.answers(activity, "select"));
    }
}
