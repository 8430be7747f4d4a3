// Stand-in for the JD Kepler SDK (a vendor service that can't be had here): extra parameters for a page.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
