package com.fentavex.lib.gallery.data;

/**
 * A media item as sent to and read from the server (Gson); duration in seconds.
 */
public class MediaBean {
    public String path;
    public String type;
    public long duration;
    public int width;
    public int height;
    public String thumb;
    public String cate;
}
