/*
 * Describes one sticker: its name, ID and sizes parsed from a JSON string, plus an ordered list of
 * frame image paths read from a folder. parse fills the JSON fields, and loadImages separately
 * fills imagePaths. A config counts as valid only after both steps succeed. Frames are ordered by
 * the number in each file name, which comes from parseFileIndex through FileComparator.
 */
package com.bralefen.sticker;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class StickerConfig {
    public static final int DEFAULT_SIZE = 720;

    public String name; // 贴图名字
    public String id; // ID
    public int sizeX; // 标准宽
    public int sizeY; // 标准高
    public int realX; // 实际宽
    public int realY; // 实际高
    public List<String> imagePaths = new ArrayList<>(); // 图片序列
    public int designSize = DEFAULT_SIZE;

    /**
     * 读取目录下的图片（png/jpg/webp），按文件名中的序号排序
     */
    public void loadImages(String imageFolder) {
        File folder = new File(imageFolder);
        // A missing path or a plain file leaves imagePaths as it was.
        if(!folder.isDirectory()) return;
        File[] files = folder.listFiles(new FileNameFilter());
        // An empty folder, or one with no matching images, also leaves the previous list in place.
        if(files != null && files.length > 0) {
            List<String> list = new ArrayList<>(files.length);
            for(File file : files) {
                list.add(file.getAbsolutePath());
            }
            // Sorting is numeric, so 2.png comes before 10.png, unlike plain string order.
            Collections.sort(list, new FileComparator());
            imagePaths = list;
        }
    }

    public static StickerConfig parse(String content) {
        try {
            StickerConfig config = new StickerConfig();
            // Malformed JSON throws here and makes parse return null. Missing keys do not fail:
            // optString gives an empty string and optInt gives 0.
            JSONObject object = new JSONObject(content);
            config.name = object.optString("Name");
            config.id = object.optString("ID");
            config.sizeX = object.optInt("size_x");
            config.sizeY = object.optInt("size_y");
            config.realX = object.optInt("real_x");
            config.realY = object.optInt("real_y");
            return config;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static int fileIndexOf(String imagePath) {
        return parseFileIndex(imagePath);
    }
    /**
     * 仅适用于[imagePath文件名为每一帧序号]（eg: /b/a/1.png, /b/a/2.png, /b/a/3.png）
     */
    public static int parseFileIndex(String imagePath) {
        int index = 0; // a error value
        try {
            // 读取最后一个"/"后面的文件索引序号
            String right = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            // For "/b/a/12.png" the name part is "12.png" and the digits are "12", giving 12. A
            // name with no dot makes substring throw, so the result stays 0.
            String indexS = right.substring(0, right.lastIndexOf("."));
            index = Integer.parseInt(indexS);
        } catch(Exception ex) {
            // Any parse failure returns 0, so every unnumbered file sorts as if it were frame 0.
            ex.printStackTrace();
        }
        return index;
    }

    public boolean isValid() {
        // The zero defaults from parse fail this test, and so does skipping loadImages.
        return sizeX > 0 && sizeY > 0 && imagePaths.size() > 0;
    }

    public static class FileNameFilter implements FilenameFilter {
        private FileNameFilter() {
        }

        @Override
        public boolean accept(File file, String name) {
            // The suffix match is case-sensitive, so a file such as A.PNG is skipped.
            return (name != null) && (
                    name.endsWith(".png") ||
                            name.endsWith(".jpg") ||
                            name.endsWith(".webp"));
        }
    }

    public static class FileComparator implements Comparator<String> {
        private FileComparator() {
        }

        @Override
        public int compare(String lhs, String rhs) {
            // Each comparison parses both names again, so the cost grows with the number of
            // comparisons made while sorting.
            int left = fileIndexOf(lhs);
            int right = fileIndexOf(rhs);
            if(left > right) {
                return 1;
            } else if(left < right) {
                return -1;
            }
            return 0;
        }
    }
}
