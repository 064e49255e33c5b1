package com.fentavex.biz.baseui.photobrowse;

import android.graphics.Rect;

import java.util.List;

/**
 * What the photo browser shows: the photo urls, the on-screen rect of each thumbnail (for the
 * zoom animation) and the photo to start at.
 */
public class PhotoBrowseInfo {
    private final List<String> photoUrls;
    private final List<Rect> viewLocalRects;
    private final int currentPhotoPosition;

    private PhotoBrowseInfo(List<String> photoUrls, List<Rect> viewLocalRects, int currentPhotoPosition) {
        this.photoUrls = photoUrls;
        this.viewLocalRects = viewLocalRects;
        this.currentPhotoPosition = currentPhotoPosition;
    }

    public static PhotoBrowseInfo create(List<String> photoUrls, List<Rect> viewLocalRects, int currentPhotoPosition) {
        return new PhotoBrowseInfo(photoUrls, viewLocalRects, currentPhotoPosition);
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<Rect> getViewLocalRects() {
        return viewLocalRects;
    }

    public int getPhotosCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    public int getCurrentPhotoPosition() {
        return currentPhotoPosition;
    }

    /**
     * There is a photo, a rect for each photo, and the start position is one of them.
     */
    public boolean isValided() {
        return getPhotosCount() > 0 && viewLocalRects != null && viewLocalRects.size() == getPhotosCount()
                && currentPhotoPosition >= 0 && currentPhotoPosition < getPhotosCount();
    }
}
