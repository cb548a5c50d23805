// Stand-in for the CameraX plugin's Pigeon proxy API for ranges and sizes: its registrar.
package unnamed;

public class RangeApi {
    public final PigeonRegistrar registrar;

    public RangeApi(PigeonRegistrar registrar) {
        this.registrar = registrar;
    }
}
