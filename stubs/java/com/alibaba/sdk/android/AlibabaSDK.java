// Stand-in for the Alibaba SDK entry (a vendor service that can't be had here): hands out its services.
package com.alibaba.sdk.android;

public class AlibabaSDK {
    public static <T> T getService(Class<T> type) {
        try {
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}
