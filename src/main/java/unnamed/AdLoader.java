/*
 * Declares the load and destroy steps of an ad loader.
 */
package unnamed;

public interface AdLoader {

    void load();

    void destroy();
}
