package unnamed;

/** An entry of NamedAdRegistry; no member is read. */
public class AdEntry {
}
