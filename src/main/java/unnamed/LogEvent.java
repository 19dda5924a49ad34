package unnamed;

/** What a LogListener is handed; no member is read. */
public class LogEvent {
}
