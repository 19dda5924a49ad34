package unnamed;

/** What a ResultCallback is handed; no member is read. */
public class Result<T> {
}
