// Stand-in for CameraX's module holder of a graph or camera: six parts a to f.
package unnamed;

public final class d9 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
}
