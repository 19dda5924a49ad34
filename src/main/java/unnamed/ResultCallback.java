/*
 * Callback that receives a single Result wrapping a value of type T.
 */
package unnamed;

public interface ResultCallback<T> {

    void onResult(Result<T> result);

}
