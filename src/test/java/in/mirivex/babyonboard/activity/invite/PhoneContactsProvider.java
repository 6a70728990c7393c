package in.mirivex.babyonboard.activity.invite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's contacts provider (authority com.android.contacts) with a few contacts: the phone-number
 * rows (data/phones) and the starred contacts list (contacts/strequent).
 */
public class PhoneContactsProvider extends ContentProvider {
    private SQLiteDatabase db;
    private long contacts;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
                + " data1 TEXT, has_phone_number INTEGER, starred INTEGER)");
        db.execSQL("CREATE VIEW strequent AS SELECT contact_id AS _id, display_name, has_phone_number FROM phones"
                + " WHERE starred = 1 GROUP BY contact_id");
        return true;
    }

    /** A contact with one phone number, as the user saved it. */
    public PhoneContactsProvider add(String name, String number, boolean starred) {
        ContentValues row = new ContentValues();
        row.put("contact_id", ++contacts);
        row.put("display_name", name);
        row.put("data1", number);
        row.put("has_phone_number", 1);
        row.put("starred", starred ? 1 : 0);
        db.insert("phones", null, row);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String table = uri.getPath().equals("/contacts/strequent") ? "strequent" : "phones";
        return db.query(table, projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
