package vn.dalvevex.xiaozhi_ci_test;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CallAccessibility;
import unnamed.CallHandler;
import unnamed.CallState;
import unnamed.CallStateMap;
import unnamed.ParcelReader;
import unnamed.ResultCodes;
import unnamed.ServiceTimeoutTask;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ZaloCallAccessibilityService extends AccessibilityService {
    public CallState state;
    public boolean active;
    public final Handler handler;
    public int windowId = -1;
    public final ServiceTimeoutTask timeoutTask;

    public ZaloCallAccessibilityService() {
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new ServiceTimeoutTask(this, 17);
    }

    /**
     * Clears the remembered chooser window and unschedules the timeout task.
     */
    public final void reset() {
        this.active = false;
        this.windowId = -1;
        this.handler.removeCallbacks(this.timeoutTask);
    }

    public final void setState(CallState value) {
        // Logs only on an actual change, so repeated events do not flood the log.
        if (this.state != value) {
            Log.i("DalvevexZaloAuto", "state=".concat(value.label));
        }
        this.state = value;
    }

    /**
     * Awake means the screen is interactive and the keyguard is not locked. Both must hold.
     */
    public final boolean isDeviceAwake() {
        PowerManager powerManager = getSystemService(PowerManager.class);
        if (!powerManager.isInteractive()) {
            return false;
        }
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        if (keyguardManager.isKeyguardLocked()) {
            return false;
        }
        return true;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }
        // Events are ignored entirely while no call is pending.
        CallHandler callHandler = CallAccessibility.getPendingCall(this);
        if (callHandler == null) {
            return;
        }
        CharSequence eventPackage = event.getPackageName();
        String packageName = eventPackage == null ? null : eventPackage.toString();
        if (Intrinsics.areEqual(packageName, "com.zing.zalo")) {
            // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED. The window id is kept only when
            // the new window's class is a chooser class and is cleared otherwise.
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                CharSequence windowClass = event.getClassName();
                String className = windowClass == null ? null : windowClass.toString();
                this.windowId = ParcelReader.isChooserClass(className) ? event.getWindowId() : -1;
            }
            checkCallScreen();
        }
    }

    @Override
    public final void onInterrupt() {
        CallHandler callHandler = CallAccessibility.callHandler;
        if (callHandler != null) {
            callHandler.cancel();
        }
        CallAccessibility.callHandler = null;
        ZaloCallAccessibilityService service = CallAccessibility.service;
        if (service != null) {
            service.reset();
        }
    }

    @Override
    public final void onServiceConnected() {
        CallHandler callHandler = CallAccessibility.callHandler;
        if (callHandler != null) {
            callHandler.cancel();
        }
        CallAccessibility.callHandler = null;
        ZaloCallAccessibilityService service = CallAccessibility.service;
        if (service != null) {
            service.reset();
        }
        // The previous instance is reset before this one registers, so only one service drives
        // calls.
        CallAccessibility.service = this;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Only the registered instance clears the shared state, so an older instance going away
        // does not cancel a call owned by a newer one.
        if (CallAccessibility.service == this) {
            CallHandler callHandler = CallAccessibility.callHandler;
            if (callHandler != null) {
                callHandler.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService service = CallAccessibility.service;
            if (service != null) {
                service.reset();
            }
            CallAccessibility.service = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public final void onDestroy() {
        if (CallAccessibility.service == this) {
            CallHandler callHandler = CallAccessibility.callHandler;
            if (callHandler != null) {
                callHandler.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService service = CallAccessibility.service;
            if (service != null) {
                service.reset();
            }
            CallAccessibility.service = null;
        }
        super.onDestroy();
    }

    public final void checkCallScreen() {
        CallHandler callHandler = CallAccessibility.getPendingCall(this);
        if (callHandler == null) {
            return;
        }
        // A screen that is off or locked cancels the pending call instead of acting behind the
        // keyguard.
        if (!this.isDeviceAwake()) {
            CallAccessibility.cancelPending();
            return;
        }
        AccessibilityNodeInfo root = this.getRootInActiveWindow();
        if (root == null) {
            return;
        }
        // Every node obtained during the pass goes into this list and is recycled in the finally
        // block on every exit path. `root` is the first entry.
        ArrayList ownedNodes = CollectionsKt.arrayListOf(new AccessibilityNodeInfo[]{root});
        try {
            CharSequence packageName = root.getPackageName();
            String rootPackage = packageName == null ? null : packageName.toString();
            int awaitResult = CallStateMap.SWITCH_MAPPING[
                    ResultCodes.ordinal(callHandler.evaluate(rootPackage, this.getPackageName(),
                            SystemClock.elapsedRealtime()))
                    ];
            // Result 1 keeps waiting for Zalo and result 2 cancels. Any other result goes on to
            // chooser matching.
            if (awaitResult == 1) {
                this.setState(CallState.WAITING_ZALO);
                return;
            }
            if (awaitResult == 2) {
                this.setState(CallState.CANCELLED);
                CallAccessibility.cancelPending();
                return;
            }
            this.setState(CallState.WAITING_CHOOSER);
            if (!root.isVisibleToUser()) {
                return;
            }
            // Without a known matching window id, fall back to the window's class name
            int chooserWindowId = this.windowId;
            if (chooserWindowId < 0 || root.getWindowId() != chooserWindowId) {
                CharSequence className = root.getClassName();
                String rootClassName = className == null ? null : className.toString();
                if (!ParcelReader.isChooserClass(rootClassName)) {
                    return;
                }
            }
            List titleNodes = findNodesByText(root, ownedNodes, "Liên lạc qua Zalo");
            if (titleNodes.size() != 1) {
                return;
            }
            List callFreeNodes = findNodesByText(root, ownedNodes, "Gọi miễn phí");
            if (callFreeNodes.size() != 1) {
                return;
            }
            AccessibilityNodeInfo callFreeTarget = (AccessibilityNodeInfo) CollectionsKt.first(callFreeNodes);
            // Climb at most three levels up to reach a clickable ancestor
            int climb = 0;
            while (!callFreeTarget.isClickable() && climb < 3) {
                AccessibilityNodeInfo parent = callFreeTarget.getParent();
                if (parent == null) {
                    break;
                }
                // Climbed parents are added so they get recycled too.
                ownedNodes.add(parent);
                callFreeTarget = parent;
                climb++;
            }
            if (!callFreeTarget.isEnabled() || !callFreeTarget.isVisibleToUser() ||
                    !callFreeTarget.isClickable() ||
                    !isValidCallPanel(root, ownedNodes, callFreeTarget)) {
                this.setState(CallState.NOT_CLICKABLE);
                return;
            }
            // An empty search text ends the pass before any text search runs.
            String targetDigits = callHandler.searchText();
            if (targetDigits.length() == 0) {
                return;
            }
            List phoneNodes = root.findAccessibilityNodeInfosByText(targetDigits);
            ownedNodes.addAll(phoneNodes);
            // The matches are added to ownedNodes before the size cap so they are still recycled.
            // More than 24 matches ends the pass without a click.
            if (phoneNodes.size() > 24) {
                return;
            }
            ArrayList validPhones = new ArrayList();
            Iterator iterator = phoneNodes.iterator();
            while (iterator.hasNext()) {
                AccessibilityNodeInfo current = (AccessibilityNodeInfo)
                        iterator.next();
                CharSequence nodePackage;
                if (!current.isVisibleToUser() || current.isEditable() ||
                        !Intrinsics.areEqual(
                                (nodePackage = current.getPackageName()) == null
                                        ? null
                                        : nodePackage.toString(),
                                "com.zing.zalo")) {
                    continue;
                }
                CharSequence textValue = current.getText();
                String textString =
                        textValue == null ? null : textValue.toString();
                if (ParcelReader.normalizePhone(textString) == null) {
                    continue;
                }
                validPhones.add(current);
            }
            // Passing through a set collapses equal nodes, so exactly one distinct phone node is
            // needed below.
            List validPhoneList =
                    CollectionsKt.toList(CollectionsKt.toMutableSet(validPhones));
            CharSequence titleText =
                    ((AccessibilityNodeInfo) CollectionsKt.first(titleNodes)).getText();
            String heading = titleText == null ? null : StringsKt.trim(titleText.toString()).toString();
            // findNodesByText also accepts a matching content description, so the heading's own
            // text is checked here. The click needs every condition to hold at once.
            if (!"Liên lạc qua Zalo".equals(heading) ||
                    titleNodes.size() != 1 ||
                    validPhoneList.size() != 1 ||
                    callFreeNodes.size() != 1 ||
                    !callFreeTarget.isEnabled() ||
                    !callFreeTarget.isClickable()) {
                return;
            }
            CharSequence phoneText =
                    ((AccessibilityNodeInfo) CollectionsKt.first(validPhoneList)).getText();
            if (phoneText == null) {
                return;
            }
            String shownNumber = phoneText.toString();
            boolean phoneMatches;
            synchronized (callHandler) {
                String expectedPhone = ParcelReader.normalizePhone(callHandler.phoneNumber);
                String shownPhone = ParcelReader.normalizePhone(shownNumber);
                // A null expected number never counts as a match, even when the shown number also
                // normalizes to null.
                phoneMatches = expectedPhone != null && expectedPhone.equals(shownPhone);
            }
            // A wrong number drops the pending call outright rather than waiting for another
            // event.
            if (!phoneMatches) {
                this.setState(CallState.MISMATCH);
                CallHandler pending = CallAccessibility.callHandler;
                if (pending != null) {
                    pending.cancel();
                }
                CallAccessibility.callHandler = null;
                ZaloCallAccessibilityService current = CallAccessibility.service;
                if (current != null) {
                    current.reset();
                }
                return;
            }

            // The target is re-read before clicking because the tree may have changed since the
            // first checks. If refresh() returns false the node is gone, so this pass ends and a
            // later event retries.
            if (!callFreeTarget.refresh() || !callFreeTarget.isVisibleToUser() ||
                    !callFreeTarget.isEnabled() || !callFreeTarget.isClickable() ||
                    !isValidCallPanel(root, ownedNodes, callFreeTarget)) {
                return;
            }
            if (!((AccessibilityNodeInfo) CollectionsKt.first(titleNodes)).refresh()) {
                return;
            }

            titleText = ((AccessibilityNodeInfo) CollectionsKt.first(titleNodes)).getText();
            heading = titleText == null ? null : StringsKt.trim(titleText.toString()).toString();
            if (!Intrinsics.areEqual(heading, "Liên lạc qua Zalo")) {
                return;
            }

            if (!((AccessibilityNodeInfo) CollectionsKt.first(validPhoneList)).refresh()) {
                return;
            }

            phoneText = ((AccessibilityNodeInfo) CollectionsKt.first(validPhoneList)).getText();
            if (phoneText == null) {
                return;
            }
            shownNumber = phoneText.toString();

            // The shown number is compared again after the refresh, so a dialog that switched to
            // another contact between checks ends the pending call instead of dialing it.
            synchronized (callHandler) {
                String expectedPhone = ParcelReader.normalizePhone(callHandler.phoneNumber);
                String shownPhone = ParcelReader.normalizePhone(shownNumber);
                phoneMatches = expectedPhone != null && expectedPhone.equals(shownPhone);
            }
            if (!phoneMatches) {
                this.setState(CallState.MISMATCH);
                CallHandler pending = CallAccessibility.callHandler;
                if (pending != null) {
                    pending.cancel();
                }
                CallAccessibility.callHandler = null;
                ZaloCallAccessibilityService current = CallAccessibility.service;
                if (current != null) {
                    current.reset();
                }
                return;
            }

            // A fresh root is fetched because `root` reflects the window as it was at the start of
            // this pass. It is not in ownedNodes, so it is recycled right here.
            AccessibilityNodeInfo latestRoot = this.getRootInActiveWindow();
            if (latestRoot == null) {
                return;
            }

            // The click is only allowed while the same Zalo window is still in front
            boolean sameWindow = true;
            try {
                if (latestRoot.getWindowId() == root.getWindowId()) {
                    CharSequence latestPackage = latestRoot.getPackageName();
                    String latestPackageName = latestPackage == null ? null : latestPackage.toString();
                    if (!Intrinsics.areEqual(latestPackageName, "com.zing.zalo")) {
                        sameWindow = false;
                    }
                } else {
                    sameWindow = false;
                }
            } finally {
                latestRoot.recycle();
            }

            // If the front window changed or the device slept or locked during the checks, nothing
            // is clicked and the pending call is dropped.
            if (sameWindow && this.isDeviceAwake()) {
                if (CallAccessibility.beginCall(this, callHandler, shownNumber)) {
                    this.setState(CallState.CLICK_ATTEMPTED);
                    // 16 is AccessibilityNodeInfo.ACTION_CLICK. It is sent only after beginCall
                    // has accepted this handler and number.
                    callFreeTarget.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
                return;
            }
            CallHandler pending = CallAccessibility.callHandler;
            if (pending != null) {
                pending.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService current = CallAccessibility.service;
            if (current != null) {
                current.reset();
            }
        } catch (Exception e) {
            CallHandler pending = CallAccessibility.callHandler;
            if (pending != null) {
                pending.cancel();
            }
            CallAccessibility.callHandler = null;
            ZaloCallAccessibilityService current = CallAccessibility.service;
            if (current != null) {
                current.reset();
            }
        } finally {
            Iterator it = ownedNodes.iterator();
            while (it.hasNext()) {
                ((AccessibilityNodeInfo) it.next()).recycle();
            }
        }
    }

    /**
     * Returns the distinct visible, non-editable Zalo nodes whose trimmed text or content
     * description equals the expected text; too many raw matches yield an empty list.
     */
    public static final List findNodesByText(AccessibilityNodeInfo root, ArrayList ownedNodes, String expectedText) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(expectedText);
        ownedNodes.addAll(nodes);
        // More than 12 raw matches yields an empty list, which callers treat as no match. The
        // nodes are already in ownedNodes, so they are still recycled.
        if (nodes.size() > 12) {
            return CollectionsKt.emptyList();
        }
        ArrayList result = new ArrayList();
        Iterator<AccessibilityNodeInfo> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            AccessibilityNodeInfo node = iterator.next();
            if (!node.isVisibleToUser() || node.isEditable()) {
                continue;
            }
            CharSequence pkg = node.getPackageName();
            if (!Intrinsics.areEqual(pkg == null ? null : pkg.toString(), "com.zing.zalo")) {
                continue;
            }
            CharSequence text = node.getText();
            String nodeText = text == null ? null : StringsKt.trim(text.toString()).toString();
            if (!Intrinsics.areEqual(nodeText, expectedText)) {
                CharSequence description = node.getContentDescription();
                String nodeDescription = description == null
                        ? null
                        : StringsKt.trim(description.toString()).toString();
                if (!Intrinsics.areEqual(nodeDescription, expectedText)) {
                    continue;
                }
            }
            result.add(node);
        }
        return CollectionsKt.toList(CollectionsKt.toMutableSet(result));
    }

    /**
     * Walks the panel subtree breadth-first (bounded in size) and accepts it only when it is a
     * Zalo subtree other than the root, holding exactly one free-call label, no other text and
     * no other clickable node.
     */
    public static final boolean isValidCallPanel(AccessibilityNodeInfo root, ArrayList ownedNodes, AccessibilityNodeInfo panelNode) {
        ArrayDeque queue = new ArrayDeque();
        queue.add(panelNode);
        int scanned = 0;
        int callFreeLabels = 0;
        int otherLabels = 0;
        int clickableCount = 0;

        // The scan stops after 48 nodes. If the queue is not empty by then, the final check fails,
        // because an oversized subtree is never accepted.
        while (!queue.isEmpty() && scanned < 48) {
            AccessibilityNodeInfo node = (AccessibilityNodeInfo) queue.removeFirst();
            ++scanned;
            CharSequence pkg = node.getPackageName();
            String nodePackage = pkg == null ? null : pkg.toString();
            if (!Intrinsics.areEqual(nodePackage, "com.zing.zalo") || node.isEditable()) {
                return false;
            }

            // The panel node itself is expected to be clickable, so only clickable descendants
            // count against it.
            if (!node.equals(panelNode) && node.isClickable()) {
                ++clickableCount;
            }

            CharSequence nodeText = node.getText();
            String text = nodeText == null ? "" : StringsKt.trim(nodeText.toString()).toString();

            CharSequence nodeDescription = node.getContentDescription();
            String description = nodeDescription == null
                    ? ""
                    : StringsKt.trim(nodeDescription.toString()).toString();

            if (text.equals("Gọi miễn phí") || description.equals("Gọi miễn phí")) {
                ++callFreeLabels;
            }

            // Text and description are checked separately. A node labelled with the free-call text
            // but carrying a different description still counts as another label.
            if (text.length() > 0 && !text.equals("Gọi miễn phí")
                    || description.length() > 0 && !description.equals("Gọi miễn phí")) {
                ++otherLabels;
            }

            if (node.getChildCount() > 24) {
                return false;
            }

            // Rejects before enqueueing when the queue would exceed 48. For example, 40 queued
            // plus 9 children is 49, which fails.
            if (queue.size() + node.getChildCount() > 48) {
                return false;
            }

            int childCount = node.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                AccessibilityNodeInfo child = node.getChild(index);
                if (child != null) {
                    ownedNodes.add(child);
                    queue.add(child);
                }
            }
        }

        // A panel equal to the root is rejected, so a whole window that happens to hold one label
        // cannot pass as the call panel.
        return !panelNode.equals(root) && queue.isEmpty() && callFreeLabels == 1 &&
                otherLabels == 0 && clickableCount == 0;
    }
}
