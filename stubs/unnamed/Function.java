// Stand-in for Kotlin's Function1: the function an Applier calls.
package unnamed;

public interface Function {
    Object invoke(Object value);
}
