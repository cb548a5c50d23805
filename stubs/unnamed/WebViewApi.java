// Stand-in for the webview plugin's Pigeon proxy API: its registrar, and fromMap for data classes.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewApi {
    public final PigeonRegistrar registrar;

    public WebViewApi(PigeonRegistrar registrar) {
        this.registrar = registrar;
    }

    /** The data object that a map of its fields makes. */
    public static Object fromMap(Map map) {
        return new LinkedHashMap<Object, Object>(map);
    }
}
