/*
 * Groups one album's images and videos under a name.
 */
package com.fentavex.lib.gallery.data;

import java.util.ArrayList;

public class LocalMediaFolder {
    public String name = "";//图集名
    public int count;//图片数量
    public ArrayList<LocalMediaData> images = new ArrayList<>();//不同图集的所有图片
    public ArrayList<LocalMediaData> videos = new ArrayList<>();//不同图集的所有视频

    /**
     * Counts both lists at call time instead of reading the count field.
     */
    public int getCount() {
        return images.size()+videos.size();
    }
}
