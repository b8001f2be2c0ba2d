/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message; its extras are the
 * key/value payload (a notification click hands it to an activity as extra "key_message").
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> extra = new HashMap<String, String>();

    /**
     * The payload; the map is the message's own, so entries put into it stay.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{extra=" + extra + "}";
    }
}
