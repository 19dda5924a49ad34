// Stand-in for the Unity SCAR adapter: the adapter's ad error.
package com.unity3d.scar.adapter.common;

public class SDzs {
    private final String message;

    public SDzs(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    // The error for a config that has no ad unit.
    public static SDzs X6eC(Object config) {
        return new SDzs("No ad unit for config: " + config);
    }
}
