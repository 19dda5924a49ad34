package unnamed;

/** The ad spec of a request (AdRequestConfig.adSpec); no member is read. */
public class AdStyle {
}
