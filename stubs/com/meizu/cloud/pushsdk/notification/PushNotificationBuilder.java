// Stand-in for the Meizu push SDK (not served by any registry): notification settings (none used).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
