/*
 * Holds three public boolean flags, all false until a sender sets them.
 */
package com.fentavex.lib.gallery.utils;

/**
 * 用于刷新界面
 */
public class ImageRefreshEvent {
    public boolean isRefreshFolders;
    public boolean isRefreshAll;
    public boolean isRefreshPreview;
}
