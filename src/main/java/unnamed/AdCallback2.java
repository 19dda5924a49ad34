package unnamed;

/** What a SCAR ad loader reports its ad to; no member is called. */
public interface AdCallback2 {
}
