/*
 * Hosts a media picker screen. The static Builder gathers options into a serializable BuilderBean
 * and checks storage permissions, either requesting them or offering a settings dialog. It then
 * starts this activity for a result with the bean under the "param1" extra. onCreate reads the
 * bean back, adds a GalleryVideoFragment and binds the title, confirm, preview and back controls.
 * The fragment calls back through MyListener to update the selection-count UI and to fetch pages
 * of media cut from the chosen folder. loadMedia fills folders through MediaReader and hands the
 * first folder to the fragment, and callers read the picked items from the result intent with
 * parseResult or parseResultWithCode.
 */
package com.fentavex.lib.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.fentavex.lib.gallery.data.LocalMediaFolder;
import com.fentavex.lib.gallery.utils.MediaReader;
import com.fentavex.lib.gallery.view.LocalFolderPupWindow;
import com.fentavex.lib.permission.Permission;
import com.fentavex.lib.permission.RxPermissions;
import com.fentavex.lib.utils.NotchScreenUtil;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *文件名：MediaPrepareActivity.java
 */
public class MediaPrepareActivity extends FragmentActivity {
    public static final String TAG = "MediaPrepareActivity";

    /**
     * Default request code used by Builder.start; parseResult only accepts results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 188;
    //所有
    public static final int MODE_ALL = 0;
    //图
    public static final int MODE_IMAGE = 1;
    //视频
    public static final int MODE_VIDEO = 2;

    /**
     * Created in setupFragment; onActivityResult, the load callback and the toolbar clicks all
     * forward to it, so it must exist before any of them run.
     */
    public GalleryVideoFragment galleryFragment;
    public BuilderBean bean;
    /**
     * Folders from the latest MediaReader load; stays null until the load callback runs.
     */
    public List<LocalMediaFolder> folders;
    /**
     * Bound in onCreate; the selection listener switches confirm and preview between their enabled
     * and disabled looks.
     */
    public TextView titleView, confirmView, previewView;
    public LocalFolderPupWindow folderPopup;

    /**
     * Built on the first loadMedia call from the application context, then reused for later loads.
     */
    public MediaReader mediaReader;

    /**
     * Storage permissions checked before launch and requested by requestAndStart; getPermissions
     * hands out this same array, not a copy.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * The listener stores the folders and passes the first one to the fragment when at least one
     * exists. It hides the fragment's loading state in every case, so an empty result just ends
     * the loading. The bean supplies the remaining filters.
     */
    public final void loadMedia(final int mode) {
        if (mediaReader == null) {
            mediaReader = new MediaReader(getApplicationContext());
        }
        if (mediaReader != null) {
            mediaReader.loadMedia(new MediaReader.LocalMediaLoadListener() {
                @Override
                public void onMediaLoaded(List<LocalMediaFolder> imageFolders) {
                    folders = imageFolders;
                    //默认选择第一项
                    if (imageFolders.size() >= 1) {
                        galleryFragment.onFolderChanged(imageFolders.get(0));
                    }
                    galleryFragment.hideLoading();

                }
            }, bean, mode);
        }
    }

    /**
     * Every activity result is passed on to the fragment after the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        galleryFragment.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back always cancels: it returns RESULT_CANCELED with an empty intent and finishes without
     * calling super, so parseResult yields null for this exit.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set; these window flags are
        // applied before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_prepare_activity);
        boolean isNotchScreen = NotchScreenUtil.isNotchScreen(this);
        // On notched screens the fullscreen flag is skipped.
        if (!isNotchScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A recreated instance closes at once instead of rebuilding its state, and the caller then
        // sees the default canceled result.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Precondition: the launching intent carries a BuilderBean under "param1", as Builder puts
        // it; setupFragment and the title choice below read this field, so it must be set first.
        bean = (BuilderBean) getIntent().getSerializableExtra("param1");
        setupFragment();
        titleView = findViewById(R.id.x5);
        confirmView = findViewById(R.id.V0);

        findViewById(R.id.W2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                onBackPressed();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                galleryFragment.initData();
            }
        });
        previewView = findViewById(R.id.O4);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                galleryFragment.openPreview();
            }
        });

        // The title follows the MODE_* value in the bean; any value other than image or video
        // falls back to the all-media title.
        if (bean.mediaType == MODE_IMAGE) {
            titleView.setText(R.string.gallery_title_image);
        } else if (bean.mediaType == MODE_VIDEO) {
            titleView.setText(R.string.gallery_title_video);
        } else {
            titleView.setText(R.string.gallery_title_all);
        }
    }

    /**
     * Creates the fragment, shares the bean with it, attaches it, registers the listener and then
     * starts loading; the bean must already be set.
     */
    public final void setupFragment() {
        galleryFragment = GalleryVideoFragment.newInstance();
        galleryFragment.builderBean = bean;

        // The fragment is added hidden to container R.id.f2 in one transaction that tolerates
        // state loss, and it is shown in a second transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.f2, galleryFragment).hide
                (galleryFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(galleryFragment).commit();

        galleryFragment.setListener(new GalleryVideoFragment.MyListener() {

            @Override
            public void onSelectCountChanged(int count) {
                // With nothing selected, confirm and preview are disabled and greyed. Otherwise
                // confirm shows the count through the R.string.gallery_confirm_count format.
                if (count == 0) {
                    confirmView.setEnabled(false);
                    confirmView.setBackgroundResource(R.drawable.U0);
                    confirmView.setText(R.string.gallery_confirm);

                    previewView.setEnabled(false);
                    previewView.setTextColor(Color.parseColor("#D8D8D8"));
                } else {
                    confirmView.setEnabled(true);
                    confirmView.setBackgroundResource(R.drawable.T0);
                    confirmView.setText(getString(R.string.gallery_confirm_count, count));

                    previewView.setEnabled(true);
                    previewView.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Returns one page of the folder's media. The page size is fixed at 20 (2 * 10) and
            // the limit argument is not read. Pages start at 1; page 0 or below, or a null folder,
            // gives an empty list.
            @Override
            public List<LocalMediaData> loadMedia(int page, int limit, LocalMediaFolder mFolder) {
                if (page >= 1 && mFolder != null) {
                    int off = (page - 1) * 2 * 10;
                    List<LocalMediaData> imageList = new ArrayList<>();

                    // In MODE_ALL, videos come before images; any mediaType other than all or
                    // image lists only videos.
                    if (bean.mediaType == MODE_ALL) {
                        imageList.addAll(mFolder.videos);
                        imageList.addAll(mFolder.images);
                    } else if (bean.mediaType == MODE_IMAGE) {
                        imageList.addAll(mFolder.images);
                    } else {
                        imageList.addAll(mFolder.videos);
                    }
                    // Example: 25 items on page 2 give off 20 and toIndex min(25, 40) = 25, so
                    // items 20 to 24 are returned. Page 3 gives off 40, past the end, so an empty
                    // list comes back. The sublist is a view over the list built just above.
                    if (imageList.size() > off) {
                        int toIndex = Math.min(imageList.size(), off + 2 * 10);
                        return imageList.subList(off, toIndex);
                    } else {
                        return new ArrayList<>();
                    }

                }
                return new ArrayList<>();
            }
        });
        // 获取图片列表
        loadMedia(0);
    }


    public static String[] getPermissions() {
        return PERMISSIONS;
    }

    /**
     * 解析图片选择结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public static List<LocalMediaData> parseResult(int requestCode, int resultCode, Intent data) {
        // Returns the selected items only for RESULT_OK with REQUEST_CODE and non-null data; any
        // other combination, a back press included, gives null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            return data.getParcelableArrayListExtra("param1");
        } else {
            return null;
        }
    }
    /**
     * Unlike parseResult, the result code is not checked: any non-null data under the expected
     * request code returns its "param1" list, which is null when that extra is absent.
     */
    public static List<LocalMediaData> parseResultWithCode(int expectRequestCode, int requestCode, int resultCode, Intent data) {
        if (requestCode == expectRequestCode && data != null) {
            return data.getParcelableArrayListExtra("param1");
        } else {
            return null;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Each setter writes to the bean and returns this builder, and the start methods launch the
     * picker with that bean.
     */
    public static class Builder {

        public BuilderBean bean;

        public Builder() {
            this.bean = new BuilderBean();
        }

        /**
         * Launches with REQUEST_CODE so that parseResult matches; showSettings is true, so
         * declining in the settings dialog also finishes the calling activity.
         */
        public void start(Activity activity) {
            startChecked(activity, REQUEST_CODE, true);
        }

        /**
         * Same as start but with a caller-chosen code, which is read back with
         * parseResultWithCode.
         */
        public void startForResult(Activity activity, int requestCode) {
            startChecked(activity, requestCode, true);
        }

        public Builder setMinCount(int countMin) {
            bean.minCount = countMin;
            return this;
        }

        public Builder setCompressEnabled(boolean compressEnabled) {
            bean.compressEnabled = compressEnabled;
            return this;
        }

        public Builder setMaxFileSize(int maxFileSize) {
            bean.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setMaxVideoDuration(int minVideoDuration) {
            bean.maxVideoDuration = minVideoDuration;
            return this;
        }

        public Builder setMinVideoDuration(int minVideoDuration) {
            bean.minVideoDuration = minVideoDuration;
            return this;
        }

        /**
         * Takes MODE_ALL, MODE_IMAGE or MODE_VIDEO; the value picks the title and which lists
         * loadMedia pages from.
         */
        public Builder setMediaType(int mode) {
            bean.mediaType = mode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            bean.showCamera = showCamera;
            return this;
        }

        public Builder setMaxCount(int count) {
            bean.maxCount = count;
            return this;
        }

        public Builder setCropEnabled(boolean cropEnabled) {
            bean.cropEnabled = cropEnabled;
            return this;
        }

        /**
         * set whether multiple items can be selected, default single selection.
         */
        public Builder setMultiSelect(boolean select) {
            bean.multiSelect = select;

            return this;
        }

        /**
         * 已有存储权限时打开媒体选择页面，否则先申请权限
         */
        public void startChecked(Activity activity, int requestCode, boolean showSettings) {
            // With the permissions already held, the picker starts directly. Otherwise a
            // FragmentActivity asks for them, while any other Activity goes straight to the
            // settings dialog, since requestAndStart takes only a FragmentActivity.
            if (RxPermissions.hasPermissions(activity, PERMISSIONS)) {
                Intent intent = new Intent(activity, MediaPrepareActivity.class);
                intent.putExtra("param1", bean);
                activity.startActivityForResult(intent, requestCode);
            } else {
                if (activity != null) {
                    if (activity instanceof FragmentActivity) {
                        requestAndStart((FragmentActivity) activity, requestCode, showSettings);
                    } else {
                        showSettingsDialog(activity, showSettings);
                    }
                }
            }
        }

        /**
         * Each Permission passed to the consumer is handled on its own: a granted one launches the
         * picker with the bean, a denied one shows the settings dialog, and a null one is skipped.
         * The error consumer is empty, so a failed request shows nothing.
         */
        @SuppressLint("CheckResult")
        public final void requestAndStart(final FragmentActivity activity, final int requestCode, final boolean showSettings) {
            RxPermissions rxPermission = new RxPermissions(activity);
            rxPermission.requestEach(PERMISSIONS).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission != null) {
                                if (permission.granted) {
                                    // All requested permissions are granted
                                    Intent intent = new Intent(activity, MediaPrepareActivity.class);
                                    intent.putExtra("param1", bean);
                                    activity.startActivityForResult(intent, requestCode);
                                } else {
                                    // At least one permission is denied
                                    showSettingsDialog(activity, showSettings);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }
                    );
        }

        /**
         * Builds a non-cancelable prompt, so one of its buttons must be pressed. The positive
         * button opens this app's system details settings in a new task. The negative one
         * dismisses the dialog and finishes the calling activity only when showSettings is true.
         */
        public final void showSettingsDialog(final Activity activity, final boolean showSettings) {
            new AlertDialog.Builder(activity)
                    .setPositiveButton(R.string.gallery_go_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.M, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                            if (showSettings) {
                                activity.finish();
                            }
                        }
                    })
                    .setCancelable(false)
                    .setMessage(R.string.gallery_permission_tip).show();
        }
    }

    /**
     * Travels to the picker as a Serializable intent extra, so every field must stay serializable;
     * Bitmap.CompressFormat qualifies because it is an enum.
     */
    public static class BuilderBean implements Serializable {

        public boolean multiSelect = false;
        //最大张数
        public int maxCount = 9;
        //最小张数
        public int minCount = 1;
        //可选择的媒体类型：0 所有，1 图片，2 视频
        public int mediaType = MODE_IMAGE;
        //显示摄像头
        public boolean showCamera;
        //压缩限制
        public boolean compressEnabled = true;
        //视频时长上限
        public int maxVideoDuration = 15 * 1000;
        /**
         * Lower duration bound of 3 * 1000 = 3000, paired with the 15 * 1000 = 15000 upper bound
         * above.
         */
        public int minVideoDuration = 3 * 1000;
        //文件大小
        public int maxFileSize = 100 * 1024 * 1024;
        //Whether crop the selected files.
        public boolean cropEnabled = false;
        /**
         * Default crop and output sizes, 1024 by 1024 each.
         */
        public int cropWidth = 1024;
        public int cropHeight = 1024;
        public int outputWidth = 1024;
        public int outputHeight = 1024;
        //Crop ratio of x-axis
        public int aspectX = 1;
        //Crop ratio of y-axis
        public int aspectY = 1;
        /**
         * These codes differ from REQUEST_CODE 188, so the picker, camera and preview results each
         * carry their own code.
         */
        public int cameraRequestCode = 9998;
        public int previewRequestCode = 9999;
        //Compress format for compressed images
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

        public BuilderBean() {
        }
    }

}
