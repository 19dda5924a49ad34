package unnamed;

/** SdkCenter's name for MainThread. */
public class ThreadHelper extends MainThread {
}
