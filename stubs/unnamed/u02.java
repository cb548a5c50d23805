// Stand-in for javax.inject.Provider, the type of Dagger's providers.
package unnamed;

public interface u02 {
    Object get();
}
