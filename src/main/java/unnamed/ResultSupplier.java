/*
 * Kotlin-compatible function type that produces a result from no arguments.
 */
package unnamed;

public interface ResultSupplier<R> extends kotlin.Function<R> {

    R invoke();

}
