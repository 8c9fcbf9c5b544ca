/*
 * Unlike MiPush's class, which also carries message id, content, title and description.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for a MiPush message: its topic, alias and extra key/value pairs.
 */
public class MiPushMessage implements Serializable {
    private final String topic;
    private final String alias;
    private final Map<String, String> extra;

    public MiPushMessage(String topic, String alias, Map<String, String> extra) {
        this.topic = topic;
        this.alias = alias;
        this.extra = extra;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "topic=" + topic + ", alias=" + alias + ", extra=" + extra;
    }
}
