/*
 * Scans MediaStore images and videos on an IO thread and groups them into folders by parent
 * directory name, then hands the list to a listener on the main thread. Folder 0 is always created
 * first and receives every accepted item as well as that item's own folder. loadMedia stores the
 * listener and builderBean in fields before scheduling, and the scan methods read builderBean from
 * there, so they depend on loadMedia having run. Each folder's image and video lists are sorted
 * with their element type's own ordering before delivery. A failed scan reaches only an empty
 * error handler, and the listener is not called.
 */
package com.fentavex.lib.gallery.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.fentavex.lib.gallery.MediaPrepareActivity;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.data.LocalMediaFolder;
import com.fentavex.lib.utils.HandlerScheduler;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaReader {
    public static final String TAG = "MediaReader";
    /**
     * Supplies the content resolver for both MediaStore queries.
     */
    public Context context;

    public MediaReader(Context context) {
        this.context = context;
    }

    /**
     * The scan reads columns by index into this array, so reordering entries changes which value
     * lands in which field.
     */
    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE};

    /**
     * Same positional use as IMAGE_PROJECTION; scanVideos reads only the path, name, mime type,
     * duration and date entries from the cursor.
     */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED};

    public LocalMediaLoadListener loadListener;

    public MediaPrepareActivity.BuilderBean builderBean;

    /**
     * Holds the delayMillis argument of the latest loadMedia call.
     */
    public int loadType;

    public void loadMedia(LocalMediaLoadListener loadListener,
                          final MediaPrepareActivity.BuilderBean builderBean, int delayMillis) {
        this.loadListener = loadListener;
        this.builderBean = builderBean;
        this.loadType = delayMillis;
        // The emitted string is ignored; the map step only triggers the scan.
        Observable.just("").map(new Function<String, List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> apply(String s) throws Exception {
                //加载耗时检测
                long startTime = System.currentTimeMillis();
                List<LocalMediaFolder> folders = new ArrayList<>();
                // This first folder collects every accepted item; the scan methods compare against
                // folders.get(0) to avoid adding an item to it twice.
                LocalMediaFolder folder = new LocalMediaFolder();
                folder.name = "相机胶卷";
                folders.add(folder);
                // mediaType 0 scans both kinds, 1 only images and 2 only videos; any other value
                // delivers just the empty first folder.
                if (MediaReader.this.builderBean.mediaType == 0) {
                    scanImages(folders, MediaReader.this.builderBean.multiSelect);
                    scanVideos(folders, 60000);
                } else if (MediaReader.this.builderBean.mediaType == 1) {
                    scanImages(folders, MediaReader.this.builderBean.multiSelect);
                } else if (MediaReader.this.builderBean.mediaType == 2) {
                    scanVideos(folders, 60000);
                }
                Iterator<LocalMediaFolder> iterator = folders.iterator();
                while (iterator.hasNext()) {
                    LocalMediaFolder next = iterator.next();
                    Collections.sort(next.images);
                    Collections.sort(next.videos);
                }
                long endTime = System.currentTimeMillis();
                return folders;
            }
        }).delay(delayMillis, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.mainThread()).subscribe(new Consumer<List<LocalMediaFolder>>() {
            @Override
            public void accept(List<LocalMediaFolder> localMediaFolders) throws Exception {
                long endTime = System.currentTimeMillis();
                // Runs on the main thread because of observeOn, after the requested delay.
                MediaReader.this.loadListener.onMediaLoaded(localMediaFolders);
            }
        }, new Consumer<Throwable>() {
            // Errors end the stream here with no callback, so the listener never hears about a
            // failed scan.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Matches on the directory's name only, so different directories with the same name share one
     * folder. A directory named like the first folder would match that folder.
     */
    public final LocalMediaFolder getOrCreateFolder(String path, List<LocalMediaFolder> folders) {
        //每个文件都有父目录，这里一定不为空，所以无需判空
        File parentFile = new File(path).getParentFile();
        for (LocalMediaFolder folder : folders) {
            if (folder.name.equals(parentFile.getName())) {
                return folder;
            }
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.name = parentFile.getName();
        folders.add(folder);
        return folder;
    }

    /**
     * Rows come in ascending DATE_ADDED order. A row is skipped when its file is missing or
     * unreadable, when it is a GIF and multiSelect is false, or when a non-GIF reports a zero
     * size.
     */
    public final void scanImages(List<LocalMediaFolder> folders, boolean multiSelect) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
                File imageFile = new File(path);
                if (!imageFile.exists() || !imageFile.canRead()) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[1]));
                String mimeType = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[2]));
                int width = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[3]));
                int height = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[4]));
                // DATE_ADDED is read as an int, in the units the MediaStore column stores.
                int mAddDate = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[5]));
                //multiSelect 为 false 时不添加ｇｉｆ
                if ("image/gif".equals(mimeType) && !multiSelect)
                    continue;
                if (!GalleryUtils.isFileExists(path)) {
                    //不存在的资源直接跳过
                    continue;
                }

                if (width == 0 || height == 0) {
                    //宽高非法并且是ｇｉｆ则设置一个默认值
                    if ("image/gif".equals(mimeType)) {
                        // A GIF with a zero side gets 500 for that side only, so 0x320 becomes
                        // 500x320.
                        width = width == 0 ? 500 : width;
                        height = height == 0 ? 500 : height;
                    } else {
                        continue;
                    }
                }
                LocalMediaData image = new LocalMediaData();
                image.setPath(path);
                image.size = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[6]));
                image.name = name;
                // The stored mime type is the coarse string "image", not the MediaStore value read
                // above.
                image.mimeType = "image";
                image.width = width;
                image.height = height;
                image.mAddDate = mAddDate;
                if (new File(path).exists()) {
                    image.fileSize = imageFile.length();
                }
                LocalMediaFolder folder = getOrCreateFolder(path, folders);
                folder.images.add(image);
                // The item goes into its own folder and also into folder 0, unless its own folder
                // is folder 0, which would add it twice.
                if (folder != folders.get(0)) {
                    folders.get(0).images.add(image);
                }
            }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Keeps only videos whose MediaStore duration lies within builderBean's minVideoDuration and
     * maxVideoDuration, both ends inclusive. Width and height come from the file's metadata rather
     * than the cursor.
     */
    public final void scanVideos(List<LocalMediaFolder> folders, int minDuration) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_PROJECTION,
                null,
                null,
                MediaStore.Video.Media.DATE_ADDED);
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[0]));
                File videoFile = new File(path);

                if (!videoFile.exists() || !videoFile.canRead()) {
                    continue;
                }

                String name = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[1]));
                String mimeType = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[2]));
                int duration = cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[5]));
                long mAddDate = cursor.getInt(cursor.getColumnIndex(VIDEO_PROJECTION[6]));

                if (duration < builderBean.minVideoDuration
                        || duration > builderBean.maxVideoDuration) {
                    continue;
                }
                if (!GalleryUtils.isFileExists(path)) {
                    //不存在的资源直接跳过
                    continue;
                }
                // Both sides stay 0 if the retriever cannot open the file or any metadata value is
                // missing, because Integer.valueOf throws and the catch keeps what was set so far.
                // If only the rotation read fails, the parsed sizes are kept unswapped.
                int width = 0, height = 0;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(path);
                    width = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int orientation = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    // A 90 or 270 degree rotation swaps the sides, so a 1920x1080 clip rotated 90
                    // is stored as 1080x1920, its on-screen shape.
                    if (orientation == 90 || orientation == 270) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                } catch (Exception e) {

                } finally {
                    try {
                        media.release();
                    } catch (Exception e) {

                    }
                }

                LocalMediaData video = new LocalMediaData();
                video.setPath(path);
                video.name = name;
                video.mimeType = "video";
                video.width = width;
                video.height = height;
                video.duration = duration;
                video.mAddDate = mAddDate;
                if (new File(path).exists()) {
                    video.fileSize = videoFile.length();
                }

                LocalMediaFolder folder = getOrCreateFolder(path, folders);
                folder.videos.add(video);
                // Same double placement as images: own folder, plus folder 0 unless they are the
                // same folder.
                if (folder != folders.get(0)) {
                    folders.get(0).videos.add(video);
                }
            }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Called once per successful loadMedia on the main thread, with folder 0 first in the list.
     */
    public interface LocalMediaLoadListener {
        void onMediaLoaded(List<LocalMediaFolder> folders);
    }

}
