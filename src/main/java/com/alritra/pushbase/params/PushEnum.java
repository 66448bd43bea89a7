package com.alritra.pushbase.params;

/**
 * The push channels, each with the type name its reports carry.
 */
public enum PushEnum {
    /**
     * "firebase" is sent as push_type in the token report.
     */
    FIREBASE("firebase");

    private final String type;

    PushEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
