// Stand-in for the Unity SCAR adapter: the adapter's ad error.
package com.unity3d.scar.adapter.common;

public class GMAAdsError {
    private final String message;

    public GMAAdsError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    // The error for a config that has no ad unit.
    public static GMAAdsError QueryNotFoundError(Object config) {
        return new GMAAdsError("No ad unit for config: " + config);
    }
}
