// Stand-in for the JD Kepler SDK (a vendor service that can't be had here): the state of opening a JD page.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    int OpenAppAction_start = 1;
    int OpenAppAction_result_APP = 3;

    void onStatus(int status, String url);
}
