/*
 * Answers the app's contact queries in tests from a list of rows filled through add. query serves
 * both the strequent path and any other path, such as the phone rows. It filters by starred and by
 * a small set of selection forms, and sorts by name when asked. Inserts, updates and deletes
 * change nothing.
 */
package in.mirivex.babyonboard.activity.invite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The phone's contacts provider (com.android.contacts): phone rows (data/phones) and starred contacts (contacts/strequent). */
public class PhoneContactsProvider extends ContentProvider {
    /**
     * Rows are kept in insertion order, and a row's position fixes both of its ids.
     */
    private final List<ContentValues> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A contact with one phone number, as the user saved it. */
    public PhoneContactsProvider add(String name, String number, boolean starred) {
        // For the third contact added, _id is 102 and contact_id is 3. Returning this lets callers
        // chain add calls.
        ContentValues row = new ContentValues();
        row.put("_id", 100 + phones.size());
        row.put("contact_id", phones.size() + 1);
        row.put("display_name", name);
        row.put("data1", number);
        row.put("has_phone_number", 1);
        row.put("starred", starred ? 1 : 0);
        phones.add(row);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The strequent path returns only starred rows. Any other path returns every row that
        // passes the selection.
        boolean strequent = uri.getPath().equals("/contacts/strequent");
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues phone : phones) {
            if ((!strequent || phone.getAsInteger("starred") == 1) && matches(phone, selection, args)) {
                rows.add(phone);
            }
        }
        // Any sort string starting with display_name sorts ascending by name. Otherwise rows keep
        // insertion order.
        if (sort != null && sort.startsWith("display_name")) {
            rows.sort(Comparator.comparing(row -> row.getAsString("display_name")));
        }
        // Columns follow the caller's projection, and a requested column the row lacks comes out
        // null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A contacts row's _id is the contact's id.
                values[i] = row.get(strequent && projection[i].equals("_id") ? "contact_id" : projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        // A null selection keeps every row.
        if (selection == null) {
            return true;
        }
        // For "contact_id = ?", the last four characters are cut to give the column contact_id.
        // Its string form, such as "2", is then compared with args[0].
        if (selection.endsWith(" = ?")) {
            return String.valueOf(row.get(selection.substring(0, selection.length() - 4))).equals(args[0]);
        }
        // Any other selection is read as a bare column name, and the row passes only if that
        // column holds a non-zero integer, as has_phone_number does.
        return row.getAsInteger(selection) != 0;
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
