package com.fentavex.lib.gallery;

import com.fentavex.lib.gallery.data.LocalMediaData;

/**
 * Implemented by screens that react when a gallery image is selected.
 */
public interface GalleryImageItemListener {
    /**
     * 图片选中监听
     *
     * @param index     图片在数据中的索引
     * @param mediaData 图片实体{@link LocalMediaData}
     */
    void onItemClick(int index, LocalMediaData mediaData);

}
