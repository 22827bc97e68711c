// Stand-in for the QiYu (Unicorn) customer-service SDK's YSFUserInfo: the visitor handed to
// Unicorn.setUserInfo. Only the members the app uses.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    /** the visitor's own id in the app */
    public String userId;
    /** JSON array of {key, value, label} items shown to the service staff */
    public String data;
}
