/*
 * Holds a single shared list of GPDrawer objects for the preview path. Drawers are added, exposed
 * through the live list, sent face positions together and released together.
 */
package org.webrtc;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class GPPreviewDrawerManager {
    private static GPPreviewDrawerManager instance = new GPPreviewDrawerManager();
    private List<GPDrawer> list;

    private GPPreviewDrawerManager() {
        list = new ArrayList<>();
    }

    public static GPPreviewDrawerManager getInstance() {
        return instance;
    }

    public void addDrawer(GPDrawer drawer) {
        list.add(drawer);
    }

    public List<GPDrawer> getList() {
        return list;
    }

    public void removeAllDrawer() {
        // Each drawer is released before the list is emptied, so after this call no references
        // remain.
        for (GPDrawer item: list
        ) {
            item.release();
        }
        list.clear();
    }

    public void setFacePosition(PointF[] facePositions, float[] extraData, int len) {
        for (GPDrawer item : list) {
            // The caller's arrays are passed through unchanged, so every drawer sees the same
            // data.
            item.setFacePositions(facePositions, extraData, len);
        }
    }
}
