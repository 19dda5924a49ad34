/*
 * Declares a single attach step that implementing types carry out.
 */
package unnamed;

public interface AdLifecycle {

    void attach();
}
