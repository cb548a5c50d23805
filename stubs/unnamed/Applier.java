// Stand-in for a plugin's one-argument callback (Kotlin's Function1 as the plugin hands it on).
package unnamed;

public interface Applier {
    Object apply(Object value);
}
