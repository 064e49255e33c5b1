package com.bralefen.utils;

/**
 * The values a request is signed over (see Security.init).
 */
public class ExtraInfo {

    public String userid;
    public String deviceId;
    public String network;
    public String version;
    public String rand;
    public String time;
}
