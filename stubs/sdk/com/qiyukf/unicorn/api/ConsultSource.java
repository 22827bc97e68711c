// Stand-in for the QiYu (Unicorn) customer-service SDK's ConsultSource: where a service chat was
// opened from. Only the members the app uses.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
