/*
 * Keeps one shared list of GPDrawer objects, created when the class loads. Callers add drawers,
 * read the list, push face positions to every drawer, and release all drawers at once.
 */
package org.webrtc;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class GPEncoderDrawerManager {

    private static GPEncoderDrawerManager instance = new GPEncoderDrawerManager();
    private List<GPDrawer> list;

    private GPEncoderDrawerManager() {
        list = new ArrayList<>();
    }

    public static GPEncoderDrawerManager getInstance() {
        return instance;
    }

    public void addDrawer(GPDrawer drawer) {
        list.add(drawer);
    }

    public List<GPDrawer> getList() {
        // Returns the live list, not a copy, so changes made by callers alter the shared state.
        return list;
    }

    public void removeAllDrawer() {
        for (GPDrawer item: list
        ) {
            item.release();
        }
        // Clearing after the loop avoids changing the list while it is being iterated.
        list.clear();
    }

    public void setFacePosition(PointF[] facePositions, float[] extraData, int len) {
        for (GPDrawer item : list) {
            // The same arrays and len go to each drawer in the order they were added. With no
            // drawers this does nothing.
            item.setFacePositions(facePositions, extraData, len);
        }
    }
}
