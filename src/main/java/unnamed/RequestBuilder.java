package unnamed;

import java.util.UUID;

/** Builds the id of one ad request. */
public class RequestBuilder {

    public String build() {
        return UUID.randomUUID().toString();
    }
}
