// Stand-in for kotlinx.coroutines' Job, only passed on here.
package unnamed;

public final class uc1 {
}
