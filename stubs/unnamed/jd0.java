// Stand-in for dagger.Lazy.
package unnamed;

public interface jd0 extends u02 {
}
