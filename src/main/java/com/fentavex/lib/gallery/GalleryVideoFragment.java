/*
 * Shows local media in a three-column grid, lets the user pick items, and hands the picked list
 * back to the hosting activity. Pages come from the listener's loadMedia. toggleSelect keeps
 * selectedList in pick order, with 1-based selectIndex values, and reports count changes to the
 * listener. A picked or captured image can go through camera capture, EXIF rotation fixing,
 * downscaling and UCrop cropping. photoPath, cropPath and currentMedia carry state from each
 * launch to handleActivityResult, which handles those request codes. processMedia does the final
 * file work on an IO thread, and finishWithResult returns RESULT_OK with the list under "param1".
 */
package com.fentavex.lib.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.gallery.adapter.BaseEasyRecyclerAdapter;
import com.fentavex.lib.gallery.adapter.HeaderEasyAdapter;
import com.fentavex.lib.gallery.adapter.ItemViewHolder;
import com.fentavex.lib.gallery.data.ImageScanBuilder;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.data.LocalMediaFolder;
import com.fentavex.lib.gallery.data.VideoBuilder;
import com.fentavex.lib.gallery.utils.GalleryUtils;
import com.fentavex.lib.gallery.view.GalleryItemHolder;
import com.fentavex.lib.permission.Permission;
import com.fentavex.lib.permission.RxPermissions;
import com.fentavex.lib.utils.HandlerScheduler;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class GalleryVideoFragment extends GalleryBaseFragment<LocalMediaData> {

    /**
     * The camera tile opens the camera directly only when all three are already held; otherwise
     * each one is requested separately.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Holds items in the order they were picked; toggleSelect keeps each entry's selectIndex equal
     * to its position plus one.
     */
    public List<LocalMediaData> selectedList = new ArrayList<>();
    /**
     * Must be assigned before initView or initData run, because both read it without a null check.
     */
    public MediaPrepareActivity.BuilderBean builderBean;
    /**
     * Written by startCrop as the crop output file and read back when the UCrop result arrives.
     */
    public String cropPath = "";
    public MyListener listener;

    /**
     * The arguments Bundle is empty; builderBean, folder and the listener are supplied afterwards
     * through the public fields and setListener.
     */
    public static GalleryVideoFragment newInstance() {
        GalleryVideoFragment fragment = new GalleryVideoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadMedia is called synchronously by loadPage on the caller's thread, and its result goes
     * straight into the adapter.
     */
    public interface MyListener {
        void onSelectCountChanged(int count);

        // 加载页面数据
        List<LocalMediaData> loadMedia(int page, int total, LocalMediaFolder folder);
    }

    @Override
    public void initData() {
        // Checks run in a fixed order: every selected file must exist, and only then is an empty
        // list dropped, so a missing file always shows the toast first.
        List<LocalMediaData> mediaList = selectedList;
        for (LocalMediaData media : mediaList) {
            if (!GalleryUtils.isFileExists(media.getPath())) {
                Toast.makeText(getContext(), getString(R.string.gallery_file_not_exist, media.getPath()), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mediaList.isEmpty()) {
            return;
        }
        // The GIF and size checks below look only at the first selected item.
        if (!builderBean.compressEnabled) {
            if (mediaList.get(0).path.endsWith(".gif")) {
                Toast.makeText(getContext(), R.string.gallery_gif_not_supported, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mediaList.get(0).size > builderBean.maxFileSize) {
            // The limit is shown in whole megabytes by integer division, e.g. a maxFileSize of
            // 10485760 bytes prints as 10 and 15000000 prints as 14.
            Toast.makeText(getContext(), getString(R.string.gallery_file_too_large, builderBean.maxFileSize / 1024 / 1024), Toast.LENGTH_SHORT).show();
            return;
        }
        // Images go through UCrop first, and processMedia runs later from the crop result; other
        // media are processed at once.
        if (builderBean.showCamera && mediaList.get(0).isImage()) {
            startCrop(mediaList);
            return;
        }
        processMedia(mediaList);
    }

    @Override
    public void loadPage(int page) {
        if (listener == null) {
            return;
        }
        List<LocalMediaData> list = listener.loadMedia(page, 1, folder);

        // Returns before the adapter exists, i.e. before initView, so the loaded list is then
        // discarded.
        if (adapter2 == null) {
            return;
        }

        setItems(list, page);
        // Only the first page resets the scroll; later pages keep the current position.
        if (page == 1) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Clears selection state without calling notifyCountChanged; only rows whose badge was set are
     * rebound.
     */
    public void clearSelection() {
        selectedList.clear();
        if (adapter2 == null) {
            return;
        }
        List<LocalMediaData> mediaDatas = adapter2.getItems();
        for (int i = 0; i < mediaDatas.size(); i++) {
            LocalMediaData media = mediaDatas.get(i);
            if (media.selectIndex > 0) {
                media.selectIndex = 0;
                adapter2.notifyItemChanged(i);
            }
        }
    }

    /**
     * Copies into an ArrayList because putParcelableArrayListExtra takes only that type.
     * getActivity must be non-null here; processMedia checks this before calling.
     */
    public final void finishWithResult(List<LocalMediaData> mediaList) {
        hideLoading();

        ArrayList<LocalMediaData> list = new ArrayList<>();
        list.addAll(mediaList);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("param1", list);
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();
    }

    /**
     * Rewrites the file in place, rotated by the EXIF angle; flip and transpose orientations fall
     * to the default and leave the file untouched.
     */
    public final void fixImageOrientation(String photoPath) {
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            int rotation;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
            }
            // Decoding and saving happen only for 90, 180 or 270, so upright photos skip the full
            // bitmap decode.
            if (rotation != 0) {
                Matrix m = new Matrix();
                m.postRotate(rotation);

                Bitmap bm = BitmapFactory.decodeFile(photoPath);

                // The matrix rotates the whole bitmap, so for 90 or 270 the saved image has width
                // and height swapped, e.g. 4000x3000 becomes 3000x4000.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                GalleryUtils.saveBitmapToPath(rotatedBitmap, photoPath);
                // Both bitmaps are recycled only after the save, since the rotated one is written
                // out first.
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
                if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                    rotatedBitmap.recycle();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The map step runs on Schedulers.io() and the result is delivered on the main thread. The
     * loading indicator shown here is hidden by finishWithResult or by the error consumer.
     */
    @SuppressLint("CheckResult")
    public final void processMedia(List<LocalMediaData> mediaList) {
        showLoading();
        Observable.just(mediaList)
                .map(new Function<List<LocalMediaData>, List<LocalMediaData>>() {
                    @Override
                    public List<LocalMediaData> apply(@NonNull List<LocalMediaData> mediaDatas) throws Exception {
                        // Only the first item decides the video case; a video list gets a
                        // thumbnail if it lacks one and is returned without resizing or measuring.
                        if (mediaDatas.size() > 0 && mediaDatas.get(0).isVideo()) {
                            if (!mediaDatas.get(0).isVideoThumbExist()) {
                                mediaDatas.get(0).thumb = GalleryUtils.getVideoThumb(mediaDatas.get(0).path, GalleryUtils.getPhotoDir());
                            }
                            return mediaDatas;
                        }
                        if (builderBean.cropEnabled) {
                            String dir = GalleryUtils.getCompressDir();
                            int index = 0;
                            for (LocalMediaData data : mediaDatas) {
                                // GIFs keep their original path and are not measured in this
                                // branch, so their width and height stay as loaded.
                                if (data.isGif()) {
                                    continue;
                                }
                                // Each image is rewritten as a new JPEG in the compress dir, named
                                // by the current time and a running index. The path and the dimensions are then taken
                                // from that copy.
                                File file = new File(dir, String.valueOf(System.currentTimeMillis()) + "_" + (index++) + ".jpg");
                                GalleryUtils.compressImageToFile(data.path, file);
                                data.path = file.getAbsolutePath();
                                int[] ints = GalleryUtils.getImageSize(data.path);
                                if (ints != null) {
                                    data.width = ints[0];
                                    data.height = ints[1];
                                }
                            }
                        } else {
                            List<String> compressList = new ArrayList<>();
                            // 图片压缩处理
                            if (!compressList.isEmpty()) {
                                List<File> files = Luban.with(getContext())
                                        .setTargetDir(getPictureDir())
                                        .load(compressList)
                                        .get();
                                for (int i = 0; i < files.size(); i++) {
                                    String path = compressList.get(i);
                                    String path2 = files.get(i).getAbsolutePath();
                                    for (LocalMediaData media : mediaDatas) {
                                        if (media.path.equals(path)) {
                                            media.path = path2;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Each item is measured at its current path; when getImageSize returns
                            // null, the existing width and height are kept.
                            for (LocalMediaData data : mediaDatas) {
                                int[] ints = GalleryUtils.getImageSize(data.path);
                                if (ints != null) {
                                    data.width = ints[0];
                                    data.height = ints[1];
                                }
                            }
                        }

                        return mediaDatas;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.mainThread())
                .subscribe(new Consumer<List<LocalMediaData>>() {
                    @Override
                    public void accept(@NonNull List<LocalMediaData> mediaDatas) throws Exception {
                        // The fragment may have been detached or the activity closed while the IO
                        // work ran; then the result is dropped.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        finishWithResult(mediaDatas);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.gallery_process_failed, Toast.LENGTH_SHORT).show();
                        }
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * Resolves the app's external Pictures directory and creates it if missing; returns null when
     * there is no context or mkdir fails.
     */
    public final String getPictureDir() {
        if (getContext() == null) {
            return null;
        }
        File externalFilesDirectory = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String photoDir = externalFilesDirectory.getAbsolutePath();
        File dirFile = new File(photoDir);
        if (!dirFile.exists()) {
            boolean b = dirFile.mkdir();
            if (!b) {
                return null;
            }
        }
        return dirFile.getAbsolutePath();
    }


    public final int videoRequestCode = 0x3eb;
    /**
     * Request code for the camera launch in openCamera, matched in handleActivityResult.
     */
    public final int cameraRequestCode = 0x3ea;
    public GridLayoutManager layoutManager;

    /**
     * Null until initView runs; loadPage, clearSelection and onFolderChanged return early while it
     * is null.
     */
    public HeaderEasyAdapter<LocalMediaData> adapter2;
    public void initView() {
        // Both the constructor listener and setOnItemClickListener route a tap to toggleSelect
        // with the tapped data position.
        adapter2 = new HeaderEasyAdapter<LocalMediaData>(getActivity(), new ArrayList(), new GalleryImageItemListener() {
            @Override
            public void onItemClick(int position, LocalMediaData info) {
                toggleSelect(position, info);
            }
        }) {
            @Override
            public ItemViewHolder createItemViewHolder(int viewType) {
                return new GalleryItemHolder();
            }
        };
        adapter2.setOnItemClickListener(new BaseEasyRecyclerAdapter.OnItemClickListener<LocalMediaData>() {
            @Override
            public void onItemClick(int position, LocalMediaData info) {
                toggleSelect(position, info);
            }
        });
        layoutManager = new GridLayoutManager(getActivity(), 3);
        getRecyclerView().setLayoutManager(layoutManager);
        // Footer rows span all three columns so the spacer added in onFolderChanged fills a full
        // row; every other cell takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter2.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        getRecyclerView().setNestedScrollingEnabled(true);
        // Columns come from the adapter position modulo 3, header included. The left and right
        // insets of 3+0, 2+1 and 0+3 dp give each cell 3 dp in total, so all three columns stay
        // equally wide.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position % 3 == 0) {
                    outRect.left = GalleryUtils.dpToPx(3); // 列表左边留出间距
                } else if (position % 3 == 1) {
                    outRect.left = GalleryUtils.dpToPx(2);
                    outRect.right = GalleryUtils.dpToPx(1); // 列表右边留出间距
                } else {
                    outRect.right = GalleryUtils.dpToPx(3); // 列表右边留出间距
                }
                outRect.top = GalleryUtils.dpToPx(2); // 列表上边留出间距
            }
        });
        bindAdapter(adapter2, true);

        ImageView headerView = new ImageView(getActivity());
        // The camera tile is sized like a grid cell: screen width minus the 9 dp of insets,
        // divided by 3. For example, with 9 dp at 27 px on a 1080 px screen, each side is (1080 -
        // 27) / 3 = 351 px.
        int ssw = (GalleryUtils.getScreenWidth() - GalleryUtils.dpToPx(9)) / 3;
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ssw, ssw));
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerView.setImageResource(R.drawable.gallery_ic_camera);
        headerView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (RxPermissions.hasPermissions(getActivity(), PERMISSIONS)) {
                    openCamera();
                    return;
                }
                // requestEach emits one result per permission. Each granted entry calls openCamera
                // and each refused one shows the toast, so mixed answers can do both.
                new RxPermissions(getActivity())
                        .requestEach(PERMISSIONS)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission == null) {
                                    return;
                                }
                                if (permission.granted) {
                                    openCamera();
                                } else {
                                    Toast.makeText(getActivity(), R.string.gallery_permission_denied, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        });
        // The camera tile is added as a header only when mediaType is 1; otherwise data positions
        // equal adapter positions.
        if (builderBean.mediaType == 1) {
            adapter2.appendHeader(headerView);
        }
    }

    /**
     * Returns false for a null component and for the named editor activity class or package, and
     * true for any other resolved component.
     */
    public final boolean isNotGooglePhotos(ComponentName resolveActivity) {
        if (resolveActivity == null) return false;
        if ("com.google.android.apps.photos.editor.intents.EditActivity".equals(resolveActivity.getClassName())) {
            return false;
        }
        String packageName = resolveActivity.getPackageName();
        return !"com.google.android.apps.photos".equals(packageName);
    }

    /**
     * toggleSelect changes its count on every select and deselect, so it must be set through
     * onFolderChanged before the user can pick.
     */
    public LocalMediaFolder folder;

    public void onFolderChanged(LocalMediaFolder folder) {
        this.folder = folder;
        // Reloads from page 1 for the new folder before touching the footer.
        loadPage(1);
        HeaderEasyAdapter<LocalMediaData> adapter = adapter2;
        if (adapter == null) {
            return;
        }
        // The 100 dp spacer footer is added only once; later folder changes find one footer and
        // skip this.
        if (adapter.getFooterCount() == 0) {
            View footerView = new View(getContext());
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GalleryUtils.dpToPx(100)));
            adapter2.appendFooter(footerView);
        }

    }

    /**
     * Set by openCamera before launch and replaced here when the capture is downscaled, so it
     * always names the file that gets processed.
     */
    public String photoPath;
    /**
     * Set by startCrop; the crop branch overwrites its path and size with the cropped file.
     */
    public LocalMediaData currentMedia;

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LocalMediaData localMediaData;
        if (requestCode == cameraRequestCode) {
            // A cancelled capture or a missing file skips this block and falls through to
            // getResultList, which returns null for this request code, so nothing else happens.
            if (resultCode != Activity.RESULT_CANCELED && GalleryUtils.isFileExists(photoPath)) {

                // The rotation fix runs before measuring, so the stored width and height match the
                // upright image.
                fixImageOrientation(photoPath);
                GalleryUtils.BitmapWH sw = null;
                try {
                    sw = GalleryUtils.getBitmapSize(photoPath);
                    // Photos wider than cropHeight are center-cropped to cropHeight by
                    // outputHeight, saved as a quality-80 JPEG under a time-stamped name, and
                    // measured again.
                    if (sw.width > builderBean.cropHeight) {
                        // 压缩
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, builderBean.cropHeight, builderBean.outputHeight);
                        String photoDir = GalleryUtils.getPhotoDir();
                        File file = new File(photoDir, System.currentTimeMillis() + ".jpg");
                        GalleryUtils.saveJpegAndRecycle(bitmap, file, 80);
                        photoPath = file.getAbsolutePath();
                        sw = GalleryUtils.getBitmapSize(photoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // sw stays null only when the first getBitmapSize call throws; a failure later in
                // downscaling keeps the original size and path.
                if (sw == null) {
                    Toast.makeText(getContext(), R.string.gallery_process_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<LocalMediaData> list = new ArrayList<>();
                localMediaData = new LocalMediaData();
                localMediaData.path = photoPath;
                localMediaData.width = sw.width;
                localMediaData.height = sw.height;
                list.add(localMediaData);

                // The same rule as initData: images go to UCrop when showCamera is set, otherwise
                // straight to processMedia.
                if (builderBean.showCamera && localMediaData.isImage()) {
                    startCrop(list);
                } else {
                    processMedia(list);
                }
                return;
            }
        } else if (requestCode == UCrop.REQUEST_CROP) { // UCrop 裁剪结果
            // A crop that returns no data intent ends here, leaving currentMedia and the selection
            // as they were.
            if (data == null) {
                return;
            }
            try {
                GalleryUtils.BitmapWH sw = GalleryUtils.getBitmapSize(cropPath);
                // Cropped output gets the same downscale rule as a camera photo; if it is not too
                // wide, the crop file itself becomes the media path.
                if (sw.width > builderBean.cropHeight) {
                    // 压缩
                    Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, builderBean.cropHeight, builderBean.outputHeight);
                    String photoDir = GalleryUtils.getPhotoDir();
                    File file = new File(photoDir, System.currentTimeMillis() + ".jpg");
                    GalleryUtils.saveJpegAndRecycle(bitmap, file, 80);
                    currentMedia.path = file.getAbsolutePath();
                    sw = GalleryUtils.getBitmapSize(currentMedia.path);
                } else {
                    currentMedia.path = cropPath;
                }
                List<LocalMediaData> list = new ArrayList<>();
                localMediaData = currentMedia;
                localMediaData.width = sw.width;
                localMediaData.height = sw.height;
                list.add(localMediaData);
                processMedia(list);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.gallery_process_failed, Toast.LENGTH_SHORT).show();
            }
        }
        // Non-null only for an OK result from the preview screen; the returned list is only
        // tested, and initData then works from selectedList.
        List<LocalMediaData> data1 = ImageNewScanActivity.getResultList(requestCode, resultCode, data);
        if (data1 != null) {
            initData();
        }
    }


    public final void openCamera() {
        // The file is named by the current time in milliseconds; photoPath is set even when no
        // camera app resolves below.
        photoPath = new File(getPictureDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置拍照后图片保存到文件中
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(photoPath))
                        : GalleryUtils.getMediaUri(new File(photoPath)));
        // The intent is launched only if an activity resolves for it. It is started from the
        // activity, so the result arrives at the activity's onActivityResult.
        if (getActivity().getPackageManager().resolveActivity(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            getActivity().startActivityForResult(cameraIntent, cameraRequestCode);
        }
    }

    public void openPreview() {
        // Needs both loaded data and at least one pick; the type of the first pick decides between
        // the image and video previews.
        if (adapter2.getDataCount() <= 0 || selectedList.size() <= 0) {
            return;
        }
        if (selectedList.get(0).isImage()) {
            List<LocalMediaData> medias = new ArrayList<>();
            List<Rect> rects = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                LocalMediaData media = selectedList.get(i);
                if (media.selectIndex > 0) {
                    medias.add(media);
                    Rect rect = new Rect();
                    // indexOf finds the data index, and countHeaders shifts it to the adapter
                    // position. An item that is not loaded or is off screen gets an empty Rect,
                    // which keeps rects aligned with medias.
                    int p = adapter2.getItems().indexOf(media);
                    if (p >= 0) {
                        View child = layoutManager.findViewByPosition(p + adapter2.countHeaders());
                        if (child != null) child.getGlobalVisibleRect(rect);
                    }
                    rects.add(rect);
                }
            }
            ImageNewScanActivity.builder()
                    .setScanBuilder(new ImageScanBuilder(medias)
                            .setSingleSelect(true)
                            .setMode(0)
                            .setRects(rects)).start(getActivity());
        } else if (selectedList.get(0).isVideo()) {
            // Only the first selected item is previewed as a video.
            new VideoBuilder()
                    .setData(selectedList.get(0))
                    .start(getContext());
        }
    }

    public final void toggleSelect(int position, LocalMediaData info) {
        // On deselect, the remaining picks are renumbered. For example, A=1, B=2, C=3 with B
        // removed gives A=1, C=2; notifyDataSetChanged then redraws every badge.
        if (info.selectIndex > 0) {
            // 取消选中
            info.selectIndex = 0;
            adapter2.notifyItemChanged(position);

            selectedList.remove(info);
            for (int i = 0; i < selectedList.size(); i++) {
                selectedList.get(i).selectIndex = i + 1;
            }
            adapter2.notifyDataSetChanged();

            folder.count--;
            notifyCountChanged();
        } else {
            int size = selectedList.size();
            // The limit applies only when maxCount is positive: with maxCount 0, size 0 passes and
            // later sizes never equal 0, so picks are unlimited.
            if (size == builderBean.maxCount && size > 0) {
                Toast.makeText(getContext(), getString(R.string.gallery_max_select, builderBean.maxCount), Toast.LENGTH_SHORT).show();

                notifyCountChanged();
                return;
            }
            // Images over 20 MiB (20971520 bytes, by fileSize) are refused; videos have no size
            // limit here.
            if (info.isImage() && info.fileSize > 20 * 1024 * 1024) {
                Toast.makeText(getContext(), R.string.gallery_image_too_large, Toast.LENGTH_SHORT).show();

                notifyCountChanged();
                return;
            }

            adapter2.notifyItemChanged(position);
            // The indexOf guard stops a duplicate entry, and selectIndex becomes the list size,
            // i.e. the item's 1-based pick order.
            if (selectedList.indexOf(info) < 0) {
                selectedList.add(info);

                folder.count++;
            }
            info.selectIndex = selectedList.size();
            notifyCountChanged();
        }
    }

    /**
     * Crops only the first item. The source Uri is built as in openCamera, and output goes to a
     * new cropPath. Any exception, including a missing item, sends the uncropped list to
     * processMedia.
     */
    public final void startCrop(List<LocalMediaData> mediaList) {
        try {
            currentMedia = mediaList.get(0);

            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(currentMedia.path))
                    : GalleryUtils.getMediaUri(new File(currentMedia.path));
            cropPath = GalleryUtils.createPhotoPath();
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(cropPath)));

            if (Build.MANUFACTURER.equals("HUAWEI")) {//华为手机
                uCrop.withAspectRatio(builderBean.cameraRequestCode, builderBean.previewRequestCode);
            } else {
                uCrop.withAspectRatio(builderBean.aspectX, builderBean.aspectY);
            }
            // Caps the crop result at cropWidth by outputWidth; UCrop delivers its result to the
            // activity under UCrop.REQUEST_CROP.
            uCrop.withMaxResultSize(builderBean.cropWidth, builderBean.outputWidth);

            uCrop.start(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            processMedia(mediaList);
        }
    }


    /**
     * Reports the current selection size; does nothing while no listener is set.
     */
    public final void notifyCountChanged() {
        if (listener != null) {
            listener.onSelectCountChanged(selectedList.size());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, so loadPage finds adapter2 and the layout manager for the first
        // page.
        initView();
        loadPage(1);
        notifyCountChanged();
    }


    public void setListener(MyListener listener) {
        this.listener = listener;
    }

}
