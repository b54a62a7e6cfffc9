/*
 * Serves the Contact module's reads and writes from one in-memory SQLite database. Each URI is
 * routed by UriMatcher to a table, or to a view joining data rows with their raw contact.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which belongs to the
 * system: an in-memory SQLite store serving only the URIs and columns that the Contact module uses.
 * A raw contact's contact_id is its own id; display_name comes from the contact's name row.
 */
public class ContactsProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int EMAILS = 4;
    private static final int CONTACT = 5;
    private static final int GROUPS = 6;
    private static final String NAME = "(SELECT COALESCE(n.data1, n.data2) FROM data n WHERE n.raw_contact_id = r._id"
            + " AND n.mimetype = 'vnd.android.cursor.item/name')";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "data/phones", PHONES);
        matcher.addURI(authority, "data/emails", EMAILS);
        matcher.addURI(authority, "contacts/#", CONTACT);
        matcher.addURI(authority, "groups", GROUPS);
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT)");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
                db.execSQL("CREATE VIEW data_view AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
                        + " r.contact_id AS contact_id, d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2, "
                        + NAME + " AS display_name FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id");
                db.execSQL("CREATE VIEW contacts_view AS SELECT r.contact_id AS _id, " + NAME
                        + " AS display_name FROM raw_contacts r");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case DATA:
                return db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return queryKind(db, "vnd.android.cursor.item/phone_v2", projection, selection, selectionArgs, sortOrder);
            case EMAILS:
                return queryKind(db, "vnd.android.cursor.item/email_v2", projection, selection, selectionArgs, sortOrder);
            case CONTACT:
                return db.query("contacts_view", projection, "_id = ?",
                        new String[] {uri.getLastPathSegment()}, null, null, sortOrder);
            case GROUPS:
                return db.query("groups", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private Cursor queryKind(SQLiteDatabase db, String mimetype, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String where = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
        String[] args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 1];
        args[0] = mimetype;
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return db.query("data_view", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                long id = db.insert("raw_contacts", "contact_id", values);
                ContentValues contact = new ContentValues();
                contact.put("contact_id", id);
                db.update("raw_contacts", contact, "_id = ?", new String[] {String.valueOf(id)});
                return ContentUris.withAppendedId(uri, id);
            case DATA:
                return ContentUris.withAppendedId(uri, db.insert("data", null, values));
            case GROUPS:
                return ContentUris.withAppendedId(uri, db.insert("groups", null, values));
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the data URI can be updated here, unlike the system provider, which also updates
        // raw contacts, contacts and groups.
        if (matcher.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return helper.getWritableDatabase().update("data", values,
                "_id IN (SELECT _id FROM data_view" + where(selection) + ")", selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                // Rows are removed outright, unlike the system provider, which for callers that
                // are not sync adapters marks raw contacts as deleted.
                db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts" + where(selection) + ")",
                        selectionArgs);
                return db.delete("raw_contacts", selection, selectionArgs);
            case GROUPS:
                return db.delete("groups", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static String where(String selection) {
        return selection == null ? "" : " WHERE " + selection;
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike the system provider, which gives a MIME type for its URIs.
        return null;
    }
}
