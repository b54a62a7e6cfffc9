/*
 * Connects a web page to the Android contacts provider. The methods that take a params JSON string
 * and a callback id parse that input, then read or change contacts, groups and Data rows through
 * the ContentResolver. They answer through the handle...Ret helpers, handleQuery or handleSelect,
 * which build JSON and pass it to handleCallback. Picking a contact spans two calls: select keeps
 * the callback id in a static field and opens the system picker, and onActivityResult later reads
 * the chosen contact and replies through that id. Group checks reuse getqueryGroups and
 * getAllContactsByGroupId. Success replies carry data, and failures carry a code-to-message object
 * as the error.
 */
package com.pelronor.hybird.module.contact;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.util.MDGsonUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state of its own. mContext, startActivityForResult and excuteCallback are not
 * declared here, so they come from MDModule or its ancestors, and every field below is static and
 * shared by all instances.
 */
public class Contact extends MDModule {
    /**
     * Request code sent with the picker intent in select and matched in the switch of
     * onActivityResult; results with any other code skip the switch and go straight to the
     * superclass.
     */
    private static final int REQUEST_CONTACT_SELECT = 0;
    /**
     * Static, so there is one slot for all instances. A second select call made before the first
     * pick returns replaces it, and both results are then answered to the newer callback id.
     */
    private static String selectCallback;
    /**
     * These MIME strings equal the item types ContactsContract defines for structured names, phone
     * numbers and email addresses, and they mark which kind of value a Data row holds.
     */
    private static final String MIMETYPE_STRING_NAME = "vnd.android.cursor.item/name";
    private static final String MIMETYPE_STRING_PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String MIMETYPE_STRING_EMAIL = "vnd.android.cursor.item/email_v2";

    /**
     * Data rows keep their main value in data1, and its meaning depends on the row's mimetype,
     * which is why the name, number and email constants all name the same column.
     */
    private static final String COLUMN_CONTACT_ID = "contact_id";
    private static final String COLUMN_NAME = "data1";
    private static final String COLUMN_NUMBER = "data1";
    private static final String COLUMN_EMAIL = "data1";
    private static final String COLUMN_MIMETYPE = "mimetype";
    private static int add;

    /**
     * Only forwards to the MDModule constructor.
     */
    public Contact(Context context, MDWebview webview) {
        super(context, webview);
    }
    /**
     * The params string is not read. The callback id must be stored before the picker starts,
     * because the reply is built later in onActivityResult, which has no other way to find it.
     * ACTION_PICK with the contacts content type shows the system contact list.
     */
    public void select(String params, String callback) {
        selectCallback = callback;
        // 激活系统的联系人列表
        Intent intent = new Intent();
        // 调用接口中的"ACTION_PICK"方法
        intent.setAction(Intent.ACTION_PICK);
        // 设置显示数据列表的MIME类型
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // 设置请求码为0
        startActivityForResult(intent, REQUEST_CONTACT_SELECT);
    }
    //添加

    public void add(String params, String callback) {
        // An empty params string ends the call with no reply at all; the same holds for every
        // action below that checks MDTextUtil.isEmpty first.
        if(!MDTextUtil.isEmpty(params)) {
            handleAdd(params, callback);
        }
    }
    //删除

    public void delete(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
		    // getId returns an empty array on malformed JSON, and handleDelete then loops over
		    // nothing and sends no reply.
		    handleDelete(getId(params), callback);
        }
    }
    //更新

    public void update(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {

            //强转json对象
            try {
                // Expects a "phones" array whose first element carries a number under the key "住宅"
                // and whose later elements carry one under "工作". Any JSON error, such as a missing
                // key, is caught below and no reply is sent.
                JSONObject object= new JSONObject(params);
                //强转json数组
                JSONArray jsonArray=object.getJSONArray("phones");
                //循环遍历补全联系人对象
                int len= jsonArray.length();
                JSONObject jsonobj= null;
                String usernumber= null;
                String worknumber= null;
                // Each element after the first overwrites worknumber, so with three elements only
                // the third one's work number is kept, while the first element alone supplies
                // usernumber.
                for(int i= 0; i< len; i++){
                    jsonobj= (JSONObject) jsonArray.get(i);
                    if(i== 0){
                        usernumber= jsonobj.getString("住宅");
                    }else{
                        worknumber= jsonobj.getString("工作");
                    }
                }
                //补全联系人对象信息，添加进存储器
                handleUpdate(usernumber, worknumber, params, callback);
            } catch (Exception e) {
            }
        }
    }
    //移动分组

    public void move(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
        //获取所有联系人id和分组id
        try {
            //解析联系人id
            JSONObject json= new JSONObject(params);
            // Expects {"id": contactId, "groupId": groupRowId}; a missing key throws, and the
            // exception is only printed.
            int id= json.getInt("id");
            int contactId;
            int newgroupId;
            List<Integer> idlist= new ArrayList<Integer>();
            List<Integer> grouplist= new ArrayList<Integer>();
            // Every Data row is read, so a contact with five rows appears five times; the list
            // serves only the existence test below.
            Cursor idcursor= mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
            while(idcursor.moveToNext()){
                contactId= idcursor.getInt(idcursor.getColumnIndex(COLUMN_CONTACT_ID));
                idlist.add(contactId);
            }
            idcursor.close();
            // The first entry equal to the requested id goes on to the group check and then breaks
            // out, and reaching the last entry with no match sends code 1. With no Data rows at
            // all the loop does not run and no reply is sent.
            for(int i= 0; i< idlist.size(); i++){
                //遍历id分组对比传入id x.x.x.0.0
                if(idlist.get(i)== id){
                    //解析分组id x.x.x.0.1
                    newgroupId= json.getInt("groupId");
                    // Group ids are collected from the Groups table so the target can be checked
                    // before anything is written; with no groups at all the inner loop sends
                    // nothing.
                    List<QueryGroupsParams> list= getqueryGroups();
                    //循环组id存入组列表
                    for(int j= 0; j< list.size(); j++){
                        grouplist.add(list.get(j).getGroupId());
                    }
                    //遍历所有组id，对比传入的id  x.x.x.1
                    for(int l= 0; l< grouplist.size(); l++){
                        if(grouplist.get(l)== newgroupId){
                            //更改group_membership内的data1即可
                            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                            // Rewrites data1 of every GroupMembership row of the contact, so a
                            // contact listed in two groups ends with both rows pointing at the new
                            // group.
                            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                    .withSelection("contact_id=? AND mimetype=?", new String[]{id + "", GroupMembership.CONTENT_ITEM_TYPE})
                                    .withValue("data1", newgroupId + "")
                                    .build());
                            // applyBatch can throw RemoteException or
                            // OperationApplicationException; the outer catch only prints it, and
                            // no reply goes out.
                            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                            //移动成功回调：{status:true/false,code:(0/1/2)}
                            handleMoveRet(callback, true, 0);
                            break;
                        }else if(l== grouplist.size()- 1){
                            //所传分组id不存在
                            handleMoveRet(callback, false, 2);
                        }
                    }
                    // Stops the outer scan after the first matching id, so at most one move and
                    // one reply happen per call.
                    break;
                }else if(i== idlist.size()- 1){
                    //所传联系人id不存在
                    handleMoveRet(callback, false, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    }
    //根据联系人id查询信息

    public void query(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
        try{
            // Expects {"ids":[...]} holding integers; a non-integer element throws, and the whole
            // query is abandoned with no reply.
            JSONArray idsjsonArray= new JSONObject(params).getJSONArray("ids");
            int[] ids= new int[idsjsonArray.length()];
            for(int i= 0; i< idsjsonArray.length(); i++){
                ids[i]= idsjsonArray.getInt(i);
            }

            // Sends one reply per contact found; ids that match nothing are skipped without any
            // reply.
            getQueryData(ids, callback);

        }catch(JSONException e){
            e.printStackTrace();
        }
        }
    }
    //根据关键字查询

    public void queryByKeyword(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
        try{
            // The keyword is used as a substring pattern on display names; the matching rules are
            // in getqueryByKeywordData.
            String keyword= new JSONObject(params).getString("keyword");
            getqueryByKeywordData(keyword, callback);
        }catch(JSONException e){
            e.printStackTrace();
        }
        }
    }
    //根据名称创建分组

    public void createGroup(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
            try{
                String groupName= new JSONObject(params).getString("groupName");
                // Group titles are compared exactly and case-sensitively. A name already present
                // ends the call with no insert and no reply.
                List<QueryGroupsParams> list= getqueryGroups();
                boolean exists= false;
                for(int i= 0; i< list.size(); i++){
                    QueryGroupsParams queryGroupsParams= list.get(i);
                    if(groupName.equals(queryGroupsParams.getGroupName())){
                        exists= true;
                        break;
                    }
                }
                if(!exists){
                    //打包新增分组信息
                    ContentValues values = new ContentValues();
                    //分组名称
                    values.put(ContactsContract.Groups.TITLE, groupName);
                    //插入分组信息
                    mContext.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
                    //分组创建成功回调：{status:true/false,code:(0/1/2)}
                    handleCreateGroup(callback, true, 0);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
    //根据id删除分组

    public void deleteGroup(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
            try{
                // Expects {"groupId": groupRowId}.
                int groupId= new JSONObject(params).getInt("groupId");
                List<QueryGroupsParams> list= getqueryGroups();
                // Replies with code 1 only when the last group is reached without a match; an
                // empty group list sends nothing.
                for(int i= 0; i< list.size(); i++){
                    QueryGroupsParams queryGroupsParams= list.get(i);
                    if(groupId== queryGroupsParams.getGroupId()){
                        // With caller_is_syncadapter=true the provider removes the group row
                        // outright instead of only flagging it deleted, so the group no longer
                        // appears in getqueryGroups.
                        Uri uri= Uri.parse(ContactsContract.Groups.CONTENT_URI+ "?caller_is_syncadapter=true");
                        // The group id is an int, so the concatenated selection always has the
                        // form _id=N.
                        mContext.getContentResolver().delete(uri, ContactsContract.Groups._ID+ "="+groupId, null); 
                        //分组删除成功回调：{status:true/false,code:(0/1)}
                        handleDeleteGroup(callback, true, 0);
                        break;
                    }else if(i== list.size()- 1){
                        //分组不存在
                        handleDeleteGroup(callback, false, 1);
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
    //获取所有分组

    public void queryGroups(String params, String callback) {
        //按组向后台发送分组信息，可考虑添加遍历次数
        List<QueryGroupsParams> list= getqueryGroups();
        // params is ignored. Each group produces its own reply holding a one-element groups array,
        // so the page receives as many callbacks as there are groups, and none when there are no
        // groups.
        for(int i= 0; i< list.size(); i++){
            QueryGroupsParams queryGroupsParams= list.get(i);
            getGroupsData(callback, true, 0, queryGroupsParams);
        }
    }
    //根据分组id查询联系人

    public void queryByGroupId(String params, String callback) {
        if(!MDTextUtil.isEmpty(params)) {
            try{
                // Expects {"groupId": groupRowId}.
                int groupid= new JSONObject(params).getInt("groupId");
                List<QueryByGroupIdParams> list= getAllContactsByGroupId(groupid);
                // An empty member list, whether the group is empty or does not exist, gives a
                // single failure with code 1. Otherwise each member is sent in a separate reply.
                if(list.size()> 0){
                    for(int i= 0; i< list.size(); i++){
                        handleQueryByGroupId(callback, true, 0, list.get(i));
                    }
                }else{
                    handleQueryByGroupId(callback, false, 1, null);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    //选择联系人时回调
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // Only the picker request code is handled here; the superclass call after the switch runs
        // for every code.
        switch (reqCode) {
            // 处理选择联系人的返回结果
            case REQUEST_CONTACT_SELECT:
                String contactId = null;
                String username = null;
                String usernumber = null;
                String email = null;
                // These stay null or 0 on the non-OK path, such as the user backing out of the
                // picker, which is then reported as code 1 with these defaults.
                int groupId = 0;
                // 判断是否操作成功
                if (resultCode == Activity.RESULT_OK) {
                    // 获取返回的uri
                    Uri contactData = intent.getData();
                    // 对uri的数据源进行解析
                    Cursor cursor = mContext.getContentResolver().query(contactData, null, null, null, contactId);
                    // The first row of the picked contact supplies display_name and _id, and that
                    // _id is then used as the contact id for the phone and email lookups.
                    cursor.moveToFirst();
                    username = cursor.getString(cursor.getColumnIndex("display_name"));
                    contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    cursor.close();
                    Cursor phone = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    // Every phone row is read and the last one wins, so with two numbers only the
                    // second one returned is reported; the email loop below works the same way.
                    while (phone.moveToNext()) {
                        usernumber = phone.getString(phone.getColumnIndex("data1"));
                    }
                    phone.close();

                         // 获取用户email
                    Cursor emailCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
                    while (emailCursor.moveToNext()) {
                        email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                    }
                    emailCursor.close();
                    // 获取分组信息
                    List<Integer> grouplist= new ArrayList<Integer>();
                    // Group membership is found by listing every group's members and comparing
                    // their contact ids as strings, which costs one member query per group.
                    List<QueryGroupsParams> list= getqueryGroups();
                    for(int j= 0; j< list.size(); j++){
                        grouplist.add(list.get(j).getGroupId());
                    }
                    for(int i= 0; i< grouplist.size(); i++){
                        List<QueryByGroupIdParams> querylist= getAllContactsByGroupId(grouplist.get(i));
                        for(int k= 0; k< querylist.size(); k++){
                            // If the contact belongs to several groups, the group scanned last
                            // wins; the value stays 0 when the contact is in none.
                            if(contactId.equals(querylist.get(k).getId()+ "")){
                                groupId= querylist.get(k).getGroupId();
                            }
                        }
                    }
                    handleSelect(true, 0, contactId, username, usernumber, email, groupId);
                } else {
                    // 操作失败callback
                    handleSelect(false, 1,contactId, username, usernumber, email, groupId);
                }
                break;
        }
        super.onActivityResult(reqCode, resultCode, intent);
    }

    //开始添加联系人
    public void handleAdd(String params, String addCallback){
        if(!MDTextUtil.isEmpty(params)) {
        //json转bean对象
        ContactParams con= MDGsonUtil.getInstance().fromJson(params, ContactParams.class);
        try {
            // Gson has already supplied lastName, firstName, email and company from the same JSON,
            // while groupId and phones are read here with JSONObject. A missing groupId throws
            // JSONException, which is printed, and no reply is sent.
            JSONObject object= new JSONObject(params);
            //分组id
            int groupId= object.getInt("groupId");
            //强转json数组
            JSONArray jsonArray=object.getJSONArray("phones");
            //循环遍历补全联系人对象
            int len= jsonArray.length();
            JSONObject jsonobj= null;
            String usernumber= null;
            String worknumber= null;

            //检查groupId是否存在
            List<QueryGroupsParams> list= getqueryGroups();
            // The contact is written only when groupId matches an existing group. Reaching the
            // last group without a match sends code 1, and an empty group list sends nothing.
            for(int i= 0; i< list.size(); i++){
                QueryGroupsParams queryGroupsParams= list.get(i);
                if(groupId== queryGroupsParams.getGroupId()){
                    // Same phones layout as update: element 0 is read under "住宅" and every later
                    // element under "工作", with the last one kept.
                    for(int k= 0; k< len; k++){
                        jsonobj= (JSONObject) jsonArray.get(k);
                        if(k== 0){
                            usernumber= jsonobj.getString("住宅");
                        }else{
                            worknumber= jsonobj.getString("工作");
                        }
                    }
// 创建一个空的ContentValues
                    ContentValues values = new ContentValues();
// 向RawContacts.CONTENT_URI空值插入，
// 先获取Android系统返回的rawContactId
// 后面要基于此id插入值
                    Uri rawContactUri = mContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
                    long rawContactId = ContentUris.parseId(rawContactUri);
                    values.clear();
                    // Each Data row repeats the raw contact id. On the name row DATA2 is the
                    // given-name column, and lastName and firstName are joined with no separator,
                    // so "Li" and "Lei" become "LiLei".
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
// 内容类型
                    values.put(Data.MIMETYPE, MIMETYPE_STRING_NAME);
// 联系人名字
                    values.put(Data.DATA2, con.lastName+con.firstName);
// 向联系人URI添加第一部分值：姓名
                    mContext.getContentResolver().insert(Data.CONTENT_URI, values);
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, MIMETYPE_STRING_PHONE);
                    values.put(COLUMN_NUMBER, usernumber);
                    // TYPE_MOBILE here and TYPE_WORK_MOBILE below are the data2 values that
                    // handleUpdate selects on, so changing either type stops later updates from
                    // reaching that number.
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
// 向联系人URI添加第二部分值：手机号
                    mContext.getContentResolver().insert(Data.CONTENT_URI, values);
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, MIMETYPE_STRING_PHONE);
                    values.put(COLUMN_NUMBER, worknumber);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
// 向联系人URI添加第二部分值：手机号
                    mContext.getContentResolver().insert(Data.CONTENT_URI, values);
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, MIMETYPE_STRING_EMAIL);
                    // For email rows data1 holds the address, and it is typed as a work email.
                    values.put(COLUMN_EMAIL, con.email);
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);

// 向联系人URI插入邮箱数据
                    mContext.getContentResolver().insert(Data.CONTENT_URI, values);
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    // COMPANY is the data1 column of an organization row, which is the column
                    // handleUpdate writes to.
                    values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
// 向联系人组织数据URI插入联系人组织数据
                    values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, con.company);
// 向联系人Uri添加公司数据
                    mContext.getContentResolver().insert(Data.CONTENT_URI, values);
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    // A GroupMembership row's data1 holds the group row id; this row is what
                    // getAllContactsByGroupId and move query.
                    values.put(ContactsContract.Data.DATA1, groupId);
//                    插入新的联系人分组
                    values.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.GroupMembership
                                    .CONTENT_ITEM_TYPE);
//                    插入联系人分组
                    mContext.getContentResolver().insert(
                            ContactsContract.Data.CONTENT_URI, values);
                    //新建联系人回调：{status:true/false,code:(0/1)}
                    handleAddRet(addCallback, true, 0);
                    values.clear();
                    // Reached only after every separate insert above has returned. It stops the
                    // group scan, so one group match gives exactly one contact and one success
                    // reply.
                    break;
                }else if(i== list.size()- 1){
                    //不存在分组createcallback回调code=1
                    handleAddRet(addCallback, false, 1);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        }
    }
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    分组联系人查询
     * 获取分组的所有成员（联系人id）
     * @return 群组成员
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public List<QueryByGroupIdParams> getAllContactsByGroupId(int groupId) {
        // Returns one entry per GroupMembership row of the group, in the order the provider
        // returns them.
        List<QueryByGroupIdParams> contactList= new ArrayList<QueryByGroupIdParams>();
        //传入群组Id，返回群组联系人id
        String[] RAW_PROJECTION = new String[] { Data.RAW_CONTACT_ID, };
        // The group id is bound as a parameter while the mimetype is fixed in the text, so only
        // membership rows match.
        String RAW_CONTACTS_WHERE = Data.DATA1 + "=? and "+ Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'";
        //所传groupid转换为组名用于打包回调
        String groupName = null;
        int oldgroupId;
        // Scans all groups to look up the title for the reply; groupName stays null when no group
        // has that id.
        Cursor groupcursor= mContext.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null,null,null,null);
        while(groupcursor.moveToNext()){
            //从分组表中，遍历比对得到传入的组名
            oldgroupId= groupcursor.getInt(groupcursor.getColumnIndex(ContactsContract.Groups._ID));
            if(oldgroupId== groupId){
                groupName= groupcursor.getString(groupcursor.getColumnIndex(ContactsContract.Groups.TITLE));
            }
        }
        groupcursor.close();
        // Sorting by data1 has no visible effect, since every matched row has the same data1.
        Cursor cursor = mContext.getContentResolver().query(Data.CONTENT_URI, RAW_PROJECTION, RAW_CONTACTS_WHERE,
                new String[] { String.valueOf(groupId) },Data.DATA1+" asc");
        // 再通过联系人id查询联系人信息
        while (cursor.moveToNext()) {
            int col =cursor.getColumnIndex(Data.RAW_CONTACT_ID);
            int raw_contact_id = cursor.getInt(col);
            QueryByGroupIdParams query= new QueryByGroupIdParams();
            // This raw contact id is replaced below by the contact id whenever the raw contact has
            // at least one Data row.
            query.setId(raw_contact_id);
            //所有的联系人信息都在data表中，所以这里需要得到Uri为data表Uri
            Uri dataUri = Uri.parse("content://com.android.contacts/data");
            // Reads every Data row of the raw contact. Each pass of the loop below overwrites the
            // entry's fields, so the values taken from the last row stand.
            Cursor dataCursor = mContext.getContentResolver().query(dataUri,null,
                    "raw_contact_id=?",new String[] { raw_contact_id + "" }, null);
            String name,phonenumber,email;
            while (dataCursor.moveToNext()){
                String contactId;
                name= dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contactId= dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                // Phone and email are looked up by contact id, not raw contact id, so numbers from
                // other raw contacts joined into the same contact are included, and the last row
                // wins.
                Cursor phone = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "+ contactId, null, null);
                phonenumber= null;
                while (phone.moveToNext()) {
                    phonenumber = phone.getString(phone.getColumnIndex("data1"));
                }
                phone.close();

                // 获取用户email
                Cursor emailCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "+ contactId, null, null);
                email= null;
                while (emailCursor.moveToNext()) {
                    email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                }
                emailCursor.close();
//                创建联系人信息对象，打包联系人Id、姓名、电话号、邮箱、分组id
                query.setFullName(name);
                // The contact id replaces the raw contact id, and onActivityResult relies on this
                // when it compares the picked contact's _id with member ids.
                query.setId(Integer.valueOf(contactId));
                query.setPhones(phonenumber);
                query.setEmail(email);
			    query.setGroupId(groupId);
			    query.setGroupName(groupName);
                // The split name parts are not read from the provider; they are filled with the
                // placeholder text "undefine".
                query.setFirstName("undefine");
                query.setLastName("undefine");
                query.setMiddleName("undefine");
                query.setPrefix("undefine");
                query.setSuffix("undefine");
            }
            dataCursor.close();
            contactList.add(query);
        }
        cursor.close();
        return contactList;
    }
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * 查询分组信息
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private void getGroupsData(String queryGroupsCallback, Boolean status, int code, QueryGroupsParams queryGroupsParams) {
        // With status true the reply is {"status":true,"groups":[{"name":...,"id":...}]}.
        // queryGroups, the only caller shown, always passes true.
        JSONObject jsonObject= new JSONObject();
        JSONArray jsonArray= new JSONArray();
        JSONObject groupsObj= new JSONObject();
        JSONObject codeObj= new JSONObject();
        try {
            if(status== true){
                jsonObject.put("status",status);
                groupsObj.put("name", queryGroupsParams.getGroupName());
                groupsObj.put("id", queryGroupsParams.getGroupId());
                jsonArray.put(groupsObj);
                jsonObject.put("groups", jsonArray);
                handleCallback(queryGroupsCallback, jsonObject.toString(), null);
            }else{
                // Only codes -1 and 0 have messages; any other code yields an empty error object.
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权本应用访问通讯录，Android 平台忽略此错误码");
                        break;
                    case 0:
                        codeObj.put(code+"","获取成功");
                        break;
                }
                handleCallback(queryGroupsCallback, null, codeObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    获取所有分组
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public List<QueryGroupsParams> getqueryGroups(){
        // Reads _id and TITLE for every row the Groups URI returns, with no filter, so every group
        // check in this class compares against this list.
        List<QueryGroupsParams> groupList= new ArrayList<QueryGroupsParams>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    ContactsContract.Groups.CONTENT_URI, null, null,
                    null, null);
            while(cursor.moveToNext()) {
                QueryGroupsParams ge = new QueryGroupsParams();
                int groupId= cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups._ID));
                String groupName= cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
                ge.setGroupId(groupId);
                ge.setGroupName(groupName);
                groupList.add(ge);
            }
        }finally {
            // The cursor is closed even when reading a row throws.
            if(cursor != null){
                cursor.close();
            }
        }
        return groupList;
    }
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    关键字查询
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private void getqueryByKeywordData(String keyword, String queryByKeywordCallback) {
        int groupId;
        String name,phonenumber,email;
        String contactId;
        ContentResolver cr = mContext.getContentResolver();
        String[] projection = new String[] {
                Phone.DISPLAY_NAME,
                Phone.NUMBER,Phone.NUMBER,Phone.RAW_CONTACT_ID,Phone.CONTACT_ID
        };
        // The keyword is a bound argument wrapped in %, so % and _ inside it still act as LIKE
        // wildcards, and an empty keyword matches every phone row.
        String where = Phone.DISPLAY_NAME+ " like ?";
        Cursor keycursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, where, new String[] { "%" + keyword + "%" }, null);
        // Each phone row is a separate match, so a contact with two numbers whose name matches
        // produces two replies.
        while(keycursor.moveToNext()){
            name= keycursor.getString(keycursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            contactId= keycursor.getString(keycursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            // data1 of a phone row is the number itself.
            phonenumber= keycursor.getString(keycursor.getColumnIndex("data1"));
            groupId= keycursor.getInt(keycursor.getColumnIndex("raw_contact_id"));
            // The email is looked up by contact id; with several addresses, the last one returned
            // is reported.
            Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contactId }, null);
            email= null;
            while (emailCursor.moveToNext()) {
                email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
            }
            emailCursor.close();
            // A row without a contact id produces no reply.
            if(contactId!= null){
                handleQuery(queryByKeywordCallback, true, 0, contactId, name, phonenumber, email, groupId);
            }
        }
        keycursor.close();
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    查询
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    private void getQueryData(int[] id, String queryCallback) {
        int groupId;
        String contactId;
        String username = null;
        String usernumber;
        String email;
        for(int i= 0; i< id.length; i++){
            email= null;
            usernumber= null;
            username= null;
            //获取用户ID
            contactId= id[i]+ "";
            // Reads every Data row of the contact and keeps the raw_contact_id of the last one. A
            // contact with no rows leaves 0 and is skipped with no reply.
            Cursor dataCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + " = "+ contactId, null, null);
            groupId= 0;
            while(dataCursor.moveToNext()){
                groupId= dataCursor.getInt(dataCursor.getColumnIndex("raw_contact_id"));
            }
            dataCursor.close();
            if(groupId== 0){
                //所传联系人id不存在
                continue;
            }

            // 获取用户联系人信息
            Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // The display name is taken from the contact's phone rows, so a contact with no phone
            // number keeps a null name and is dropped by the check below.
            while (cursor.moveToNext()) {
                username = cursor.getString(cursor.getColumnIndex("display_name"));
            }
            cursor.close();
            // 获取用户电话号码

            Cursor phone = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone.getColumnIndex("data1"));
            }
            phone.close();
            // 获取用户email
            Cursor emailCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
            while (emailCursor.moveToNext()) {
                email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
            }
            emailCursor.close();
            // Only contacts with at least one phone row reach the page; when none of the ids
            // qualify, no callback is sent at all.
            if(username!= null){
                handleQuery(queryCallback, true, 0, contactId, username, usernumber, email, groupId);
            }
        }
    }
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    批量删除
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    //ids信息过程
    private int[] getId(String params){
        // Starts as an empty array, so malformed JSON or a missing "ids" key returns no ids. If a
        // later element is not an integer, the array is already sized, so the slots not yet filled
        // stay 0, and handleDelete never deletes id 0.
        int[] userId = new int[0];
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
            JSONArray jsonArray = jsonObject.getJSONArray("ids");
            int len = jsonArray.length();
            userId = new int[len];
            for (int i = 0; i < len; i++) {
                userId[i] = jsonArray.getInt(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }
    //删除过程
    private void handleDelete(int[] id, String delCallback){
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/data");
        int allid;
        // Collects the contact_id of every raw contact, so a contact with two raw contacts is
        // listed twice.
        Cursor idcursor= mContext.getContentResolver().query(uri, new String[]{"contact_id"}, null, null, null);
        List<Integer> idlist= new ArrayList<Integer>();
        while(idcursor.moveToNext()){
            allid= idcursor.getInt(0);
            idlist.add(allid);
        }
        // k[i] becomes 1 once id[i] has been deleted, and it decides whether id[i] earns a failure
        // reply.
        int k[]= new int[id.length];
        for( int i= 0; i< k.length; i++){
            k[i]= 0;
        }
        //遍历id表检查id是否存在
        if(idlist.size()> 0){
            //双重检查id
            for(int i= 0; i< id.length; i++){
                for(int j= 0; j< idlist.size(); j++){
                    // Each raw contact whose contact_id equals the requested id runs the delete
                    // and sends a success reply, so one id can produce several replies. Example:
                    // raw contacts [5, 7] and ids [7, 9] give a success for 7 and, after 9 misses
                    // both, one failure with code 1.
                    if(id[i] != 0 && idlist.get(j)== id[i]){
                        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                        // The selection on CONTACT_ID targets every raw contact belonging to that
                        // contact, not just the one matched in the scan.
                        ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                                .withSelection(ContactsContract.RawContacts.CONTACT_ID + "="+ id[i], null)
                                .build());
                        try {
                            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                            //删除成功回调：{status:true/false,code:(0/1)}
                            handleDeleteRet(delCallback, true, 0);
                            // Set only after the batch returns. A failing batch is caught and
                            // ignored, so k[i] stays 0 and this id may still get a code 1 reply.
                            k[i]= 1;
                        }catch (Exception e){
                        }
                    }else{
                        //id不存在回调
                        //1.全不存在回调
                        //2.至少一个存在，存在并不会产生回调
                        if(j== idlist.size()- 1){
                            // At the last raw contact, the id is reported missing with code 1 only
                            // if it has not been deleted; in effect the combined condition reduces
                            // to k[i]==0.
                            if(i== id.length- 1 || k[i]== 0){
                                if(k[i]== 0){
                                    handleDeleteRet(delCallback, false, 1);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    //更新过程
    private void handleUpdate(String usernumber, String worknumber, String updateParams, String updateCallback){
        //json转bean对象
        ContactUpdateParams con= MDGsonUtil.getInstance().fromJson(updateParams, ContactUpdateParams.class);
        // Gson supplies id, email, firstName, company and note from the same JSON that update read
        // the phones from.
        int oldId;
        List<Integer> idlist= new ArrayList<Integer>();
        // Reads the contact_id of every Data row, only to check that con.id exists.
        Cursor idcursor= mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
        //获取联系人id表idlist
        while(idcursor.moveToNext()){
            oldId= idcursor.getInt(idcursor.getColumnIndex(COLUMN_CONTACT_ID));
            idlist.add(oldId);
        }
        idcursor.close();

        //检测传入的id是否存在
        String id1= null;
        // A match stores the id as text for the selections below. Reaching the last entry without
        // a match sends code 1 and returns before anything is written.
        for(int i= 0; i< idlist.size(); i++){
            if(con.id== idlist.get(i).intValue()){
                id1= con.id+ "";
                break;
            }else if(i== idlist.size()- 1){
                handleUpdateRet(updateCallback, false, 1);
                return;
            }
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        //获取电话
        if(!(usernumber.trim().equals(""))){
            // Each phone update matches on contact id, phone mimetype and data2 type, so it
            // reaches only rows typed TYPE_MOBILE or TYPE_WORK_MOBILE, as handleAdd writes them,
            // and other numbers are left alone. A blank number skips its update.
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection("contact_id=? AND mimetype=? AND data2=?", new String[]{id1, MIMETYPE_STRING_PHONE, Phone.TYPE_MOBILE + ""})
                    .withValue("data1", usernumber)
                    .build());
        }
        if(worknumber!= null && !(worknumber.trim().equals(""))){
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection("contact_id=? AND mimetype=? AND data2=?", new String[]{id1, MIMETYPE_STRING_PHONE, Phone.TYPE_WORK_MOBILE + ""})
                    .withValue("data1", worknumber)
                    .build());
        }
        //获取邮箱
        if(!(con.email.trim().equals(""))){
            // A blank email leaves the stored address unchanged.
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection("contact_id=? AND mimetype=?", new String[]{id1, MIMETYPE_STRING_EMAIL})
                    .withValue("data1", con.email)
                    .build());
        }
        //获取姓名
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("contact_id=? AND mimetype=?", new String[]{id1, MIMETYPE_STRING_NAME})
                .withValue("data1", con.firstName)
                .build());
        //获取公司
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("contact_id=? AND mimetype=?", new String[]{id1, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE})
                .withValue("data1", con.company)
                .build());
        //获取备注
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection("contact_id=? AND mimetype=?", new String[]{id1, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE})
                .withValue("data1", con.note)
                .build());
        // The name, company and note updates are always queued, and the name goes to data1, the
        // display-name column, holding firstName only. These are updates, so a contact with no
        // note row matches nothing and gains no note. Everything runs in one applyBatch, and any
        // exception is reported as code -1.
        try {
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            handleUpdateRet(updateCallback, true, 0);
        }catch (Exception e){
            handleUpdateRet(updateCallback, false, -1);
        }
    }
    //添加联系人回调
    private void handleAddRet(String addCallback, boolean status, int code){
        // Callers here pass either true, giving {"status":true}, or false with code 1. A failure
        // code becomes the key of a one-entry error object whose value is its message, and any
        // exception is swallowed with no reply.
        JSONObject jsonObject;
        try {
            jsonObject= new JSONObject();
            if(true== status){
                jsonObject.put("status",status);
                handleCallback(addCallback, jsonObject.toString(), null);
            }else{
                JSONObject codeObj= new JSONObject();
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权app访问通讯录");
                        break;
                    case 0:
                        codeObj.put(code+"", "添加成功");
                        break;
                    case 1:
                        codeObj.put(code+"", "分组不存在");
                        break;
                }
                handleCallback(addCallback, null, codeObj.toString());
            }
        }catch (Exception e){
        }
    }

    //删除联系人回调
    private void handleDeleteRet(String delCallback, boolean status, int code){
        // Same shape as handleAddRet; handleDelete uses true for each deletion and code 1 for an
        // id with no raw contact.
        JSONObject jsonObject;
        try {
            if(true== status){
                jsonObject= new JSONObject();
                jsonObject.put("status",status);
                handleCallback(delCallback, jsonObject.toString(), null);

            }else{
                JSONObject codeObj= new JSONObject();
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权app访问通讯录，Android 平台忽略此错误码");
                        break;
                    case 0:
                        codeObj.put(code+"", "删除成功");
                        break;
                    case 1:
                        codeObj.put(code+"", "id不存在");
                        break;
                }
                handleCallback(delCallback, null, codeObj.toString());
            }
        }catch (Exception e){
        }
    }

    //更新联系人回调
    private void handleUpdateRet(String updateCallback, boolean status, int code){
        // Used with code 1 when the contact id is absent and -1 when the batch throws; true sends
        // {"status":true}.
        JSONObject jsonObject;
        try {
            jsonObject= new JSONObject();
            if(true== status){
                jsonObject.put("status",status);
                handleCallback(updateCallback, jsonObject.toString(), null);
            }else{
                JSONObject codeObj= new JSONObject();
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权本应用访问通讯录");
                        break;
                    case 0:
                        codeObj.put(code+"", "更新成功");
                        break;
                    case 1:
                        codeObj.put(code+"", "联系人 id 不存在");
                        break;
                }
                handleCallback(updateCallback, null, codeObj.toString());
            }
        }catch (Exception e){
        }
    }

    //移动分组回调
    private void handleMoveRet(String moveCallback, boolean status, int code){
        // move sends code 1 for an unknown contact and 2 for an unknown group. Case 2 falls
        // through to default, which only breaks, so its message stays in place.
        JSONObject jsonObject;
        try {
            jsonObject= new JSONObject();
            if(true== status){
                jsonObject.put("status",status);
                handleCallback(moveCallback, jsonObject.toString(), null);
            }else{
                JSONObject codeObj= new JSONObject();
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权本应用访问通讯录");
                        break;
                    case 0:
                        codeObj.put(code+"", "移动成功");
                        break;
                    case 1:
                        codeObj.put(code+"", "联系人 id 不存在");
                        break;
                    case 2:
                        codeObj.put(code+"", "所传分组 id 不存在");
                    default:
                        break;
                }
                handleCallback(moveCallback, null, codeObj.toString());
            }
        }catch (Exception e){
        }
    }
    //根据分组id查询方式回调
    private void handleQueryByGroupId(String queryByGroupIdCallback, boolean status, int code, QueryByGroupIdParams query){
        // With status true, one member becomes {"status":true,"groups":[member]}, and one reply is
        // sent per member.
        JSONObject obj= new JSONObject();
        JSONArray groupsjsonArray= new JSONArray();
        JSONObject groupsObj= new JSONObject();
        JSONObject codeObj= new JSONObject();
        try {
            if(status== true){
                // org.json removes a key whose value is put as null, so a getter that returns
                // null, such as an email never found, leaves its key out of the JSON.
                groupsObj.put("id", query.getId());
                groupsObj.put("lastName", query.getLastName());
                groupsObj.put("firstName", query.getFirstName());
                groupsObj.put("middleName", query.getMiddleName());
                groupsObj.put("prefix", query.getPrefix());
                groupsObj.put("suffix", query.getSuffix());
                groupsObj.put("fullName", query.getFullName());
                JSONArray phonesJSA= new JSONArray();
                JSONObject phonesObj= new JSONObject();
                // The single number is sent under the key "工作", whatever its stored type.
                phonesObj.put("工作", query.getPhones());
                phonesJSA.put(phonesObj);
                groupsObj.put("phones", phonesJSA);
                groupsObj.put("email", query.getEmail());
                // Company, title, address and note are not set by getAllContactsByGroupId, so
                // these carry whatever QueryByGroupIdParams holds by default.
                groupsObj.put("company", query.getCompany());
                groupsObj.put("title", query.getTitle());
                JSONObject addressObj= new JSONObject();
                addressObj.put("City", query.getCity());
                addressObj.put("Country", query.getCountry());
                addressObj.put("State", query.getState());
                addressObj.put("Street", query.getStreet());
                addressObj.put("ZIP", query.getZIP());
                groupsObj.put("address", addressObj);
                groupsObj.put("note", query.getNote());
                groupsObj.put("groupId", query.getGroupId());
                groupsObj.put("groupName", query.getGroupName());
                groupsjsonArray.put(groupsObj);
                obj.put("status", status);
                obj.put("groups", groupsjsonArray);
                handleCallback(queryByGroupIdCallback, obj.toString(), null);
            }else{
                // Error keys here take the form "code:1", unlike the plain "1" used by the other
                // handlers.
                switch(code){
                    case -1:
                        codeObj.put("code:"+code,"用户未授权本应用访问通讯录，Android 平台忽略此错误码");
                        break;
                    case 0:
                        codeObj.put("code:"+code,"获取成功");
                        break;
                    case 1:
                        codeObj.put("code:"+code,"分组不存在");
                        break;
                }
                handleCallback(queryByGroupIdCallback, null, codeObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据联系人id查询方式回调
    private void handleQuery(String queryCallback, Boolean status, int code, String id,
                             String username, String usernumber, String email, int groupid){
        // Both callers shown, keyword search and id query, pass status true, so their replies take
        // the success shape.
        JSONObject obj= new JSONObject();
        String undefine= "undefine";
        JSONObject codeObj= null;
        try {
            if(status== true){
                obj.put("status", status);
                JSONArray consjsonArray= new JSONArray();
                JSONObject conObj= new JSONObject();
                // The id is the contact id as text, and groupId carries whatever number the caller
                // supplies.
                conObj.put("id", id);
                conObj.put("lastName", undefine);
                conObj.put("firstName", undefine);
                conObj.put("middleName", undefine);
                conObj.put("prefix", undefine);
                conObj.put("suffix", undefine);
                // Only the full name, email and one number come from the provider; the other
                // fields are "undefine" or empty strings, and a null email or number drops its
                // key.
                conObj.put("fullName", username);
                conObj.put("email", email);
                JSONArray phones= new JSONArray();
                JSONObject phonesObj= new JSONObject();
                phonesObj.put("电话", usernumber);
                phones.put(phonesObj);
                conObj.put("phones", phones);
                conObj.put("company", "");
                conObj.put("title", "");
                JSONObject address= new JSONObject();
                address.put("City", "");
                address.put("Country", "");
                address.put("State", "");
                address.put("Street", "");
                address.put("ZIP", "");
                conObj.put("address", address);
                conObj.put("note", "");
                conObj.put("groupId", groupid);
                conObj.put("groupName", "");
                // "contacts" holds a single object rather than an array, so several matches arrive
                // as separate replies.
                obj.put("contacts", conObj);
                handleCallback(queryCallback, obj.toString(), null);
            }else{
                switch(code) {
                    case -1:
                        codeObj= new JSONObject();
                        codeObj.put(code+"","用户未授权本应用访问通讯录，Android 平台忽略此错误码");
                        break;
                    case 0:
                        codeObj.put(code+"","获取成功");
                        break;
                }
                handleCallback(queryCallback, null, codeObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //创建分组回调
    private void handleCreateGroup(String createCallback, boolean status, int code){
        // createGroup sends only the success form here. The failure branch maps -1 and 0 to
        // messages, and any other code gives an empty error object.
        JSONObject jsonObject;
        try {
            jsonObject= new JSONObject();
            JSONObject codeObj= new JSONObject();
            if(true== status){
                jsonObject.put("status",status);
                jsonObject.put("groupId", 1);
                handleCallback(createCallback, jsonObject.toString(), null);
            }else{
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权本应用访问通讯录，Android 平台忽略此错误码");
                        break;
                    case 0:
                        codeObj.put(code+"", "创建成功");
                        break;
                }
                handleCallback(createCallback, null, codeObj.toString());
            }
        } catch (Exception e) {
        }
    }

    //删除分组回调
    private void handleDeleteGroup(String deleteGroupCallback, boolean status, int code){
        // deleteGroup sends true when a group was deleted and code 1 when no group has the
        // requested id.
        JSONObject jsonObject;
        try {
            jsonObject= new JSONObject();
            JSONObject codeObj= new JSONObject();
            if(true== status){
                jsonObject.put("status",status);
                handleCallback(deleteGroupCallback, jsonObject.toString(), null);
            }else{
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权本应用访问通讯录，Android 平台忽略此错误码");
                        break;
                    case 0:
                        codeObj.put(code+"", "删除成功");
                        break;
                    case 1:
                        codeObj.put(code+"", "分组不存在");
                        break;
                }
                handleCallback(deleteGroupCallback, null, codeObj.toString());
            }
        } catch (Exception e) {
        }
    }

    //选择联系人方式回调
    private void handleSelect(boolean status, int code, String id, String user,
                              String usernumber, String email, int groupid){
        // Reads selectCallback rather than taking a callback parameter, so it answers whichever
        // callback id select stored last.
        String undefine= "undefine";
        try {
            if(status== true){
                JSONObject obj= new JSONObject();
                obj.put("status", status);
                obj.put("id", id);
                obj.put("groupId", groupid);
                obj.put("lastName", undefine);
                obj.put("firstName", undefine);
                obj.put("middleName", undefine);
                obj.put("prefix", undefine);
                obj.put("suffix", undefine);
                obj.put("fullName", user);
                obj.put("email", email);
                JSONArray phones= new JSONArray();
                JSONObject phonesObj= new JSONObject();
                phonesObj.put("电话", usernumber);
                phones.put(phonesObj);
                obj.put("phones", phones);
                obj.put("company", "");
                obj.put("title", "");
                JSONObject address= new JSONObject();
                address.put("City", "");
                address.put("Country", "");
                address.put("State", "");
                address.put("Street", "");
                address.put("ZIP", "");
                obj.put("address", address);
                obj.put("note", "");
                obj.put("groupName", "");
                handleCallback(selectCallback, obj.toString(), null);
            }else{
                JSONObject codeObj= new JSONObject();
                // Code 1 marks a non-OK picker result, such as a cancelled pick.
                switch(code){
                    case -1:
                        codeObj.put(code+"","用户未授权app访问通讯录");
                        break;
                    case 0:
                        codeObj.put(code+"","获取成功");
                        break;
                    case 1:
                        codeObj.put(code+"","用户取消");
                        break;
                }
                handleCallback(selectCallback, null, codeObj.toString());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //返回H5
    private void handleCallback(String id, String data,String err){
        // In every call shown here exactly one of data and err is non-null, which is what
        // separates a success reply from a failure.
        CallbackInfo callbackInfo = new CallbackInfo();
        callbackInfo.callbackId = id;
        callbackInfo.data = data;
        callbackInfo.error = err;
        // excuteCallback is inherited and receives the filled CallbackInfo, with the callback id
        // passed through unchanged from the action that started the request.
        excuteCallback(callbackInfo);
    }
}
