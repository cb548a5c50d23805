// Stand-in for the webview plugin's proxy object that Dart creates through a WebViewApi.
package unnamed;

public final class ProxyInstance {
    public final WebViewApi api;

    public ProxyInstance(WebViewApi api) {
        this.api = api;
    }
}
