// Stand-in for OkHttp's Protocol.
package unnamed;

public enum t02 {
    HTTP_1_0,
    HTTP_1_1
}
