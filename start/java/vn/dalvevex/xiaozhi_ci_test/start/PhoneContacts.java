// Stand-in for the phone's contacts provider (authority com.android.contacts): the phone numbers
// of its contacts, kept in SQLite, under the ContactsContract column names.
package vn.dalvevex.xiaozhi_ci_test.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * A content provider backed by one in-memory SQLite table; Start registers it under the contacts
 * authority.
 */
public class PhoneContacts extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so contacts last only as long as this
        // provider.
        database = SQLiteDatabase.create(null);
        // The columns use the Phone constants, so queries written against those names run here
        // unchanged.
        database.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY, "
                + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT)");
        return true;
    }

    /** Runs the query as asked: its projection, selection, selection arguments and sort order. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored: every URI queries the one phones table.
        return database.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the given URI, for example /3 for row 3; a failed insert
        // returns -1, which is appended as well.
        return Uri.withAppendedPath(uri, String.valueOf(database.insert("phones", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type, and delete and update below change nothing, reporting 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
