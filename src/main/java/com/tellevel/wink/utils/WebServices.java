package com.tellevel.wink.utils;

/**
 * Addresses of the server's calls, all built on one base address.
 */
public class WebServices {

    /** Points at this machine by default; change it to reach the server elsewhere. */
    public static String baseUrl = "http://localhost:3000/";

    public static String getLoginCall() {
        return baseUrl + "login";
    }

    public static String getSingleUserCall() {
        return baseUrl + "users/";
    }

    public static String getNearbyUsersCall() {
        return baseUrl + "nearby";
    }

    public static String getUserInteractUrl() {
        return baseUrl + "interact";
    }
}
