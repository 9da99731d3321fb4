// Stand-in for the system contacts provider on the host (Robolectric has none): a small
// SQLite-backed ContentProvider for ContactsContract.AUTHORITY with the contacts, raw_contacts,
// data and deleted_contacts tables the app and the commons replacement use. The app's manifest
// does not declare it; the start and the tests install it with
// Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY).
package hostprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class HostContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACTS_ID = 2;
    private static final int RAW_CONTACTS = 4;
    private static final int RAW_CONTACTS_ID = 5;
    private static final int DATA = 6;
    private static final int DATA_ID = 7;
    private static final int PHONES = 8;
    private static final int DELETED_CONTACTS = 9;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACTS_ID);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACTS_ID);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/#", DATA_ID);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "deleted_contacts", DELETED_CONTACTS);
    }

    /** Data rows joined with their raw contact and contact, as ContactsContract.Data reads them. */
    private static final String DATA_VIEW = "view_data";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "host_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The tables hold only these columns, so a projection or selection that names
                // another ContactsContract column, such as a lookup or photo column, fails with an
                // SQL error, while the system provider has such columns.
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, starred INTEGER NOT NULL DEFAULT 0,"
                        + " has_phone_number INTEGER NOT NULL DEFAULT 0,"
                        + " contact_last_updated_timestamp INTEGER)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER, account_type TEXT, account_name TEXT)");
                StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
                        + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0");
                for (int i = 1; i <= 14; i++) {
                    data.append(", data").append(i).append(" TEXT");
                }
                db.execSQL(data.append(", data15 BLOB)").toString());
                db.execSQL("CREATE TABLE deleted_contacts (contact_id INTEGER PRIMARY KEY,"
                        + " contact_deleted_timestamp INTEGER NOT NULL)");
                db.execSQL("CREATE VIEW " + DATA_VIEW + " AS SELECT data.*,"
                        + " raw_contacts.contact_id AS contact_id, raw_contacts.account_type AS account_type,"
                        + " raw_contacts.account_name AS account_name, contacts.display_name AS display_name,"
                        + " contacts.starred AS starred,"
                        + " contacts.has_phone_number AS has_phone_number"
                        + " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
                        + " LEFT JOIN contacts ON raw_contacts.contact_id = contacts._id");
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
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACTS_ID:
                return db.query("contacts", projection, and("_id = ?", selection),
                        prepend(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case RAW_CONTACTS_ID:
                return db.query("raw_contacts", projection, and("_id = ?", selection),
                        prepend(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
            case DATA:
                return db.query(DATA_VIEW, projection, selection, selectionArgs, null, null, sortOrder);
            case DATA_ID:
                return db.query(DATA_VIEW, projection, and("_id = ?", selection),
                        prepend(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
            case PHONES:
                return db.query(DATA_VIEW, projection, and("mimetype = ?", selection),
                        prepend(Phone.CONTENT_ITEM_TYPE, selectionArgs), null, null, sortOrder);
            case DELETED_CONTACTS:
                return db.query("deleted_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, unlike the system provider, which returns the MIME type of its
        // contacts, raw contacts and data uris.
        return null;
    }

    /**
     * A raw contact gets a new contact of its own; a data row must name its raw_contact_id and
     * refreshes that contact's display name, number flag and last-updated timestamp.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        db.beginTransaction();
        try {
            Uri result;
            switch (MATCHER.match(uri)) {
                case RAW_CONTACTS: {
                    ContentValues contact = new ContentValues();
                    contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
                    // Every raw contact gets a new contact of its own here, while the system
                    // provider aggregates raw contacts and may join a new one to an existing
                    // contact.
                    row.put(RawContacts.CONTACT_ID, db.insertOrThrow("contacts", null, contact));
                    result = ContentUris.withAppendedId(RawContacts.CONTENT_URI, db.insertOrThrow("raw_contacts", null, row));
                    break;
                }
                case DATA: {
                    long id = db.insertOrThrow("data", null, row);
                    refreshContacts(db, contactIdsOfData(db, "_id = ?", new String[]{String.valueOf(id)}));
                    result = ContentUris.withAppendedId(Data.CONTENT_URI, id);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown uri " + uri);
            }
            // No write here, in update or in delete calls notifyChange, so content observers get
            // no callback, unlike the system provider, which notifies on its writes.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Data rows (e.g. a photo row) and contact rows (e.g. starred); both refresh their contact. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int count = 0;
            switch (MATCHER.match(uri)) {
                case DATA:
                case DATA_ID: {
                    if (MATCHER.match(uri) == DATA_ID) {
                        selection = and("_id = ?", selection);
                        selectionArgs = prepend(uri.getLastPathSegment(), selectionArgs);
                    }
                    Set<Long> contactIds = contactIdsOfData(db, selection, selectionArgs);
                    for (long id : ids(db, DATA_VIEW, selection, selectionArgs)) {
                        count += db.update("data", values, "_id = ?", new String[]{String.valueOf(id)});
                    }
                    contactIds.addAll(contactIdsOfData(db, selection, selectionArgs));
                    refreshContacts(db, contactIds);
                    break;
                }
                case CONTACTS:
                case CONTACTS_ID: {
                    if (MATCHER.match(uri) == CONTACTS_ID) {
                        selection = and("_id = ?", selection);
                        selectionArgs = prepend(uri.getLastPathSegment(), selectionArgs);
                    }
                    Set<Long> contactIds = ids(db, "contacts", selection, selectionArgs);
                    for (long id : contactIds) {
                        count += db.update("contacts", values, "_id = ?", new String[]{String.valueOf(id)});
                    }
                    refreshContacts(db, contactIds);
                    break;
                }
                default:
                    // Raw contacts cannot be updated here, while the system provider allows it.
                    throw new UnsupportedOperationException("Update not supported for " + uri);
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes whole contacts with their raw contacts and data, and records them in deleted_contacts. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != CONTACTS && match != CONTACTS_ID) {
            // Only whole contacts can be deleted here, while the system provider also deletes
            // through raw_contacts and data uris.
            throw new UnsupportedOperationException("Delete not supported for " + uri);
        }
        if (match == CONTACTS_ID) {
            selection = and("_id = ?", selection);
            selectionArgs = prepend(uri.getLastPathSegment(), selectionArgs);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            Set<Long> contactIds = ids(db, "contacts", selection, selectionArgs);
            for (long id : contactIds) {
                String[] arg = {String.valueOf(id)};
                db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", arg);
                db.delete("raw_contacts", "contact_id = ?", arg);
                db.delete("contacts", "_id = ?", arg);
                ContentValues deleted = new ContentValues();
                deleted.put(ContactsContract.DeletedContacts.CONTACT_ID, id);
                deleted.put(ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP, System.currentTimeMillis());
                db.insertWithOnConflict("deleted_contacts", null, deleted, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return contactIds.size();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds a device-local contact with a name row and one mobile number row per number, through
     * the resolver, and returns its contact id.
     */
    public static long addContact(ContentResolver resolver, String name, String... numbers) {
        ContentValues account = new ContentValues();
        account.putNull(RawContacts.ACCOUNT_TYPE);
        account.putNull(RawContacts.ACCOUNT_NAME);
        long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, account));
        ContentValues nameRow = new ContentValues();
        nameRow.put(Data.RAW_CONTACT_ID, rawId);
        nameRow.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        nameRow.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, nameRow);
        for (String number : numbers) {
            ContentValues phoneRow = new ContentValues();
            phoneRow.put(Data.RAW_CONTACT_ID, rawId);
            phoneRow.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phoneRow.put(Phone.NUMBER, number);
            phoneRow.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(Data.CONTENT_URI, phoneRow);
        }
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId),
                new String[]{RawContacts.CONTACT_ID}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /**
     * Sets each contact's display name (its first structured name, else its first number),
     * has_phone_number and last-updated timestamp from its data rows.
     */
    private void refreshContacts(SQLiteDatabase db, Set<Long> contactIds) {
        String rows = "FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
                + " WHERE raw_contacts.contact_id = ? AND data.mimetype = ?";
        String order = " ORDER BY data.is_super_primary DESC, data.raw_contact_id, data._id LIMIT 1";
        for (long contactId : contactIds) {
            String id = String.valueOf(contactId);
            String displayName = null;
            // A name row with only given or family name and no display name gives no name here,
            // while the system provider builds the display name from those parts.
            try (Cursor c = db.rawQuery("SELECT data.data1 " + rows + order,
                    new String[]{id, StructuredName.CONTENT_ITEM_TYPE})) {
                if (c.moveToFirst()) {
                    displayName = c.getString(0);
                }
            }
            String number = null;
            try (Cursor c = db.rawQuery("SELECT data.data1 " + rows + order, new String[]{id, Phone.CONTENT_ITEM_TYPE})) {
                if (c.moveToFirst()) {
                    number = c.getString(0);
                }
            }
            ContentValues values = new ContentValues();
            // The only fallback here is the first number, while the system provider also takes a
            // nickname or organization before a number and an email after it.
            values.put(Contacts.DISPLAY_NAME, displayName != null ? displayName : number);
            values.put(Contacts.HAS_PHONE_NUMBER, number != null ? 1 : 0);
            values.put(Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, System.currentTimeMillis());
            db.update("contacts", values, "_id = ?", new String[]{id});
        }
    }

    private static Set<Long> contactIdsOfData(SQLiteDatabase db, String selection, String[] selectionArgs) {
        Set<Long> contactIds = new LinkedHashSet<>();
        try (Cursor c = db.query(DATA_VIEW, new String[]{"contact_id"}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                contactIds.add(c.getLong(0));
            }
        }
        return contactIds;
    }

    private static Set<Long> ids(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        Set<Long> ids = new LinkedHashSet<>();
        try (Cursor c = db.query(table, new String[]{"_id"}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    private static String and(String condition, String selection) {
        return selection == null || selection.isEmpty() ? condition : condition + " AND (" + selection + ")";
    }

    private static String[] prepend(String arg, String[] args) {
        ArrayList<String> all = new ArrayList<>();
        all.add(arg);
        if (args != null) {
            for (String a : args) {
                all.add(a);
            }
        }
        return all.toArray(new String[0]);
    }
}
