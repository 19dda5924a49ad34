/*
 * Callback contract for receiving a named log event.
 */
package unnamed;

public interface LogListener {

    void onEvent(String name, LogEvent event);

}
