// Stand-in for the Huawei HMS SDK (com.huawei.hms.api), which no registry serves: names one HMS
// service a HuaweiApiClient connects to.
package com.huawei.hms.api;

public class Api<O> {
    /** Options of an API that takes none. */
    public interface ApiOptions {
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
