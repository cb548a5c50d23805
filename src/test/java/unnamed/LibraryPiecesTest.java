package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void networkTypeByCode() {
        assertEquals(NetworkType.WIFI, NetworkType.BY_CODE.get(1));
        assertEquals(NetworkType.VPN, NetworkType.BY_CODE.get(17));
        assertEquals(NetworkType.NONE, NetworkType.BY_CODE.get(-1));
        assertNull(NetworkType.BY_CODE.get(18));
    }

    @Test
    public void drawableFound() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotEquals(0, context.getResources().getIdentifier("ic_dalvevex_notification", "drawable", context.getPackageName()));
    }
}
