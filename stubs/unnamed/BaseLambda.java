// Stand-in for Kotlin's Lambda base class, which records the arity.
package unnamed;

public abstract class BaseLambda {
    public final int arity;

    protected BaseLambda(int arity) {
        this.arity = arity;
    }
}
