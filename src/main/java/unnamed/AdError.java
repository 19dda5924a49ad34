/*
 * Wraps a single message for an ad failure; toString shows it as AdError{message}.
 */
package unnamed;

public class AdError {
    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public static AdError create(String message) {
        return new AdError(message);
    }

    /**
     * Identical to create; both build a new error from the message.
     */
    public static AdError fromMessage(String message) {
        return create(message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + '}';
    }
}
