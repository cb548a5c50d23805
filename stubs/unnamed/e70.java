// Stand-in for kotlinx.coroutines' CoroutineScope.
package unnamed;

public interface e70 {
}
