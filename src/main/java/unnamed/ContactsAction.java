package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * An action picked by kind. Kind 8 looks up the phone numbers of the contacts whose name contains
 * arg (the query), as a list of {name, number}; cancel() stops that lookup. Kind 9 is the native
 * call of target, a NativeCallHandler: cancel() hangs it up.
 */
public final class ContactsAction implements Callable<Object> {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final CancellationSignal signal = new CancellationSignal();

    public ContactsAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public Object call() {
        if (kind == 9) {
            return null;
        }
        PhoneMcpHandler handler = (PhoneMcpHandler) target;
        // The query goes in as a selection parameter, with LIKE's wildcards escaped so that it
        // matches only as typed.
        String pattern = "%" + ((String) arg).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        List<Map> contacts = new ArrayList<>();
        try (Cursor cursor = handler.activity.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, Phone.DISPLAY_NAME + " LIKE ? ESCAPE '\\'",
                new String[]{pattern}, Phone.DISPLAY_NAME + " ASC", signal)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(MapsKt.mapOf(new Pair("name", cursor.getString(0)),
                        new Pair("number", cursor.getString(1))));
            }
        }
        return contacts;
    }

    public final void cancel() {
        if (kind == 9) {
            ((NativeCallHandler) target).hangUp();
            return;
        }
        signal.cancel();
    }
}
