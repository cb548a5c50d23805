// Stand-in for Kotlin's Ref.ObjectRef: a local variable shared with a lambda.
package unnamed;

public final class ValueHolder {
    public Object value;
}
