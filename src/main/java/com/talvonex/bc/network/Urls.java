/*
 * Builds each backend address by appending an act value and a ctrl value to the shared ImageROOT
 * prefix, so classify, for example, ends in "act=classify&ctrl=index".
 */
package com.talvonex.bc.network;

/**
 * The backend's addresses, told apart by act and ctrl.
 */
public class Urls {
    public static final String ImageROOT = "http://www.app-api.example/?mod=appapi&act=";
    public static final String classify = ImageROOT + "classify&ctrl=index";
    public static final String hot_search = ImageROOT + "hot_search&ctrl=index";
    public static final String taobao_return = ImageROOT + "taobao_return&ctrl=index";
    public static final String add_foot = ImageROOT + "like&ctrl=add_foot";
    public static final String add_like = ImageROOT + "like&ctrl=add_like";
    public static final String delete_like = ImageROOT + "like&ctrl=delete_like";
    public static final String three_login = ImageROOT + "login&ctrl=three_login";
    public static final String info = ImageROOT + "user&ctrl=info";
}
