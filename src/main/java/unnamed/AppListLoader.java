package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Lists the launchable apps as {appId, name}, one entry per package (the first launcher activity
 * names it). Kind 10 is the only kind.
 */
public final class AppListLoader implements Callable<Object> {
    public final PhoneMcpHandler handler;
    public final int kind;

    public AppListLoader(PhoneMcpHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public Object call() {
        PackageManager packageManager = handler.activity.getPackageManager();
        Map<String, Map> apps = new LinkedHashMap<>();
        for (ResolveInfo resolveInfo : handler.queryLauncherActivities(null)) {
            String appId = resolveInfo.activityInfo.packageName;
            if (!apps.containsKey(appId)) {
                apps.put(appId, MapsKt.mapOf(new Pair("appId", appId),
                        new Pair("name", resolveInfo.loadLabel(packageManager).toString())));
            }
        }
        return new ArrayList<>(apps.values());
    }
}
