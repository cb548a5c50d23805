// Stand-in for CameraX's static provision of the graph's frame info.
package unnamed;

public final class gd2 {
    private gd2() {
    }

    public static bn2 a() {
        return new bn2();
    }
}
