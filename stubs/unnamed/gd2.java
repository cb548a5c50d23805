// Stand-in for CameraX's static estimate of the graph's SystemClockOffsets.
package unnamed;

public final class gd2 {
    private gd2() {
    }

    public static SystemClockOffsets a() {
        return new SystemClockOffsets();
    }
}
