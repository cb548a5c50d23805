/*
 * Tests the accessibility service that waits, once a call is armed through CallAccessibility, for
 * the call app's chooser dialog and clicks its free-call panel. FindShadow replaces the node
 * search by text with a recursive walk, so that trees built with node() can be searched, and its
 * onFind hook lets a test change the window in the middle of a search. setUp enables the service
 * in secure settings, grants CALL_PHONE, stores account 7 as the opted-in account, connects the
 * service and arms a call for 7. It then puts a dialog tree in the active window: a header line,
 * the number and a clickable panel holding the button text. Each test fires a window-state event,
 * then reads the panel's performed actions, whether CallAccessibility.callHandler is still armed,
 * and the service's CallState.
 */
package vn.dalvevex.xiaozhi_ci_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import unnamed.CallAccessibility;
import unnamed.CallHandler;
import unnamed.CallState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZaloCallAccessibilityServiceTest.FindShadow.class)
public class ZaloCallAccessibilityServiceTest {
    /** Android's search by text: nodes in the subtree whose text or description holds it, any case. */
    @Implements(AccessibilityNodeInfo.class)
    public static class FindShadow extends ShadowAccessibilityNodeInfo {
        /**
         * Static, so it would carry into the next test; setUp resets it to null.
         */
        static Runnable onFind;
        /**
         * The node this shadow belongs to, which is the root of the search.
         */
        @RealObject AccessibilityNodeInfo real;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            // Runs before the walk, so a test can swap the active window while the service is
            // searching.
            if (onFind != null) onFind.run();
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            // The query is lowered once here and each node's text is lowered in collect, making
            // the match case-insensitive: "ABC" matches a node whose text is "xabcx".
            collect(real, text.toLowerCase(), found);
            return found;
        }

        static void collect(AccessibilityNodeInfo n, String text, List<AccessibilityNodeInfo> found) {
            CharSequence t = n.getText(), d = n.getContentDescription();
            // && binds tighter than ||, so a contained query in either the text or the description
            // is enough. The node is checked before its children, so results come in depth-first
            // pre-order.
            if (t != null && t.toString().toLowerCase().contains(text)
                    || d != null && d.toString().toLowerCase().contains(text)) found.add(n);
            for (int i = 0; i < n.getChildCount(); i++) collect(n.getChild(i), text, found);
        }
    }

    /**
     * The secure setting that lists enabled accessibility services as colon-separated component
     * names.
     */
    static final String ENABLED = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
    Application app;
    ZaloCallAccessibilityService service;
    /**
     * root is the active window's tree; phone is the node showing the number; panel is the
     * clickable container whose actions the tests inspect.
     */
    AccessibilityNodeInfo root, phone, panel;

    /**
     * Builds a visible, enabled node in the call app's package. With a parent it is appended as
     * the last child, so the order of calls sets the order of children.
     */
    static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String text, boolean clickable) {
        AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
        n.setPackageName("com.zing.zalo");
        n.setVisibleToUser(true);
        n.setEnabled(true);
        n.setClickable(clickable);
        n.setText(text);
        if (parent != null) shadowOf(parent).addChild(n);
        return n;
    }

    /** A call armed for account 7 and Zalo's chooser in front, as the job needs it. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With another service listed first, the service's own entry must be found inside the
        // colon-separated list rather than as the whole value.
        Settings.Secure.putString(app.getContentResolver(), ENABLED,
                "com.other/.A:" + new ComponentName(app, ZaloCallAccessibilityService.class).flattenToShortString());
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        // Account 7 is the opted-in one; armCall for account 8 is refused in
        // armsOnlyWhenEnabledAndOptedInUntilTimeout.
        app.getSharedPreferences("dalvevex_phone_mcp", 0).edit().putLong("zalo_auto_call_account_v1", 7).commit();
        FindShadow.onFind = null;
        service = Robolectric.setupService(ZaloCallAccessibilityService.class);
        // setupService does not call onServiceConnected, and that call is what registers the
        // service with CallAccessibility.
        service.onServiceConnected();
        // The armed number is written differently from the one the dialog shows; the service is
        // expected to treat the two as the same phone.
        assertTrue(CallAccessibility.armCall(app, "+84 912 345 678", 7));
        root = node(null, null, false);
        root.setClassName("android.app.Dialog");
        node(root, " Liên lạc qua Zalo ", false);
        phone = node(root, "0912345678", false);
        // The panel is clickable and its text child is not, so the click has to land on the panel.
        panel = node(root, null, true);
        node(panel, "Gọi miễn phí", false);
        // The service reads this tree as its active window.
        shadowOf(service).setRootInActiveWindow(root);
    }

    void event() {
        // A window-state change for a dialog in the call app's package, the kind of event the
        // service acts on.
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        e.setPackageName("com.zing.zalo");
        e.setClassName("android.app.Dialog");
        service.onAccessibilityEvent(e);
    }

    /**
     * Checks that nothing was clicked, whether the call is still armed, and which state the
     * service reached.
     */
    void assertNoClick(boolean armed, CallState state) {
        assertEquals(List.of(), shadowOf(panel).getPerformedActions());
        assertEquals(armed, CallAccessibility.callHandler != null);
        assertEquals(state, service.state);
    }

    @Test
    public void chooserInFrontClicksFreeCallOnce() {
        // The first event must click the panel once, set CLICK_ATTEMPTED and disarm the call.
        event();
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(panel).getPerformedActions());
        assertEquals(CallState.CLICK_ATTEMPTED, service.state);
        assertNull(CallAccessibility.callHandler);
        // With nothing armed any more, a second event clicks nothing.
        event();
        assertEquals(1, shadowOf(panel).getPerformedActions().size());
    }

    @Test
    public void waitsWhileAppInFrontAndCancelsForAnotherApp() {
        // While this app's own window is in front, the call stays armed and waits.
        root.setPackageName(app.getPackageName());
        event();
        assertNoClick(true, CallState.WAITING_ZALO);
        // Any other package in front cancels and disarms.
        root.setPackageName("com.other");
        event();
        assertNoClick(false, CallState.CANCELLED);
    }

    @Test
    public void lockedScreenCancels() {
        // A locked keyguard disarms without setting a state, which stays null.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        event();
        assertNoClick(false, null);
    }

    @Test
    public void shownNumberMustBeThePhoneArmed() {
        // Text that only shares trailing digits is not a conflict: the call stays armed, waiting
        // for the chooser.
        phone.setText("Mã 5678");
        event();
        assertNoClick(true, CallState.WAITING_CHOOSER);
        // The same trailing digits under another country prefix are a mismatch and disarm the
        // call.
        phone.setText("+1 912345678");
        event();
        assertNoClick(false, CallState.MISMATCH);
    }

    @Test
    public void buttonMustBeClickableAndAloneInItsPanel() {
        // A panel that is not clickable gets no click, and the call stays armed.
        panel.setClickable(false);
        event();
        assertNoClick(true, CallState.NOT_CLICKABLE);
        panel.setClickable(true);
        // A second child in the panel also blocks the click: the button must be alone in its
        // panel.
        node(panel, "Hủy", false);
        event();
        assertNoClick(true, CallState.NOT_CLICKABLE);
    }

    @Test
    public void tooManyNumberMatchesNoClick() {
        // Twenty-four extra nodes hold the trailing digits, so the search finds more matches than
        // the service accepts and it keeps waiting.
        for (int i = 0; i < 24; i++) node(root, "Mã 5678", false);
        event();
        assertNoClick(true, CallState.WAITING_CHOOSER);
    }

    @Test
    public void changedWindowBeforeClickCancels() {
        AccessibilityNodeInfo other = node(null, null, false);
        other.setPackageName("com.other");
        // The hook swaps in another package's tree during the search; the service must then disarm
        // without clicking, and its state stays WAITING_CHOOSER.
        FindShadow.onFind = () -> shadowOf(service).setRootInActiveWindow(other);
        event();
        assertNoClick(false, CallState.WAITING_CHOOSER);
    }

    @Test
    public void serviceRegistersAndUnregisters() {
        ZaloCallAccessibilityService second = Robolectric.setupService(ZaloCallAccessibilityService.class);
        // Connecting a second service replaces the registered one and clears the call that setUp
        // armed.
        second.onServiceConnected();
        assertSame(second, CallAccessibility.service);
        assertNull(CallAccessibility.callHandler);
        assertTrue(CallAccessibility.armCall(app, "0912345678", 7));
        // A pending call belongs only to the registered service; asking with the older one gives
        // null.
        assertNull(CallAccessibility.getPendingCall(service));
        // Unbinding the older service leaves the newer registration and its call in place.
        service.onUnbind(null);
        assertNotNull(CallAccessibility.getPendingCall(second));
        // Unbinding the registered service clears both the service and the armed call.
        second.onUnbind(null);
        assertNull(CallAccessibility.service);
        assertNull(CallAccessibility.callHandler);
    }

    @Test
    public void armsOnlyWhenEnabledAndOptedInUntilTimeout() {
        // Account 8 is not the stored account, so nothing is armed.
        assertFalse(CallAccessibility.armCall(app, "0912345678", 8));
        assertNull(CallAccessibility.callHandler);
        // Without CALL_PHONE, arming fails.
        shadowOf(app).denyPermissions("android.permission.CALL_PHONE");
        assertFalse(CallAccessibility.armCall(app, "0912345678", 7));
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        // With only another service enabled, arming fails.
        Settings.Secure.putString(app.getContentResolver(), ENABLED, "com.other/.A");
        assertFalse(CallAccessibility.armCall(app, "0912345678", 7));
        // The full, unabbreviated component name is accepted as well.
        Settings.Secure.putString(app.getContentResolver(), ENABLED, app.getPackageName() + "/"
                + ZaloCallAccessibilityService.class.getName());
        assertTrue(CallAccessibility.armCall(app, "0912345678", 7));
        // After MAX_AGE_MS of main-looper time, the armed call has expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallHandler.MAX_AGE_MS));
        assertNull(CallAccessibility.callHandler);
    }
}
