// Stand-in for the Meizu push SDK (not served by any registry): a status the stand-in never reports.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
