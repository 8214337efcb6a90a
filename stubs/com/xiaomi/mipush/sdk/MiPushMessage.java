// Stand-in for the Xiaomi push SDK (not served by any registry): a message delivered to PushMessageReceiver.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;
    private final String alias;
    private final String userAccount;
    private final String topic;

    MiPushMessage(String content, String alias, String userAccount, String topic) {
        this.content = content;
        this.alias = alias;
        this.userAccount = userAccount;
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getTopic() {
        return topic;
    }
}
