// Stand-in for kotlinx.coroutines' CoroutineScope(context).
package unnamed;

public final class m61 {
    private m61() {
    }

    public static w50 a(t60 context) {
        return new w50(context);
    }
}
