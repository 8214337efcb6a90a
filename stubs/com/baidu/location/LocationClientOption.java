// Stand-in for the Baidu location SDK (not served by any registry): options read by LocationClient.
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;

    /** When true, LocationClient fills in the city and address of each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
