// Stand-in for the JD Kepler SDK (a vendor service that can't be had here): a page being opened.
package com.kepler.jd.sdk.bean;

public class KelperTask {
    public final String url;

    public KelperTask(String url) {
        this.url = url;
    }
}
