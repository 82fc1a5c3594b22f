/*
 * Runs a single-pick photo album with a horizontal folder strip over a three-column grid, and
 * handles camera capture and crop results for it. onCreate reads the "imgType" and "type" extras,
 * forces single selection and asks for storage permission. It then either goes straight to the
 * camera (config.camera) or builds the album screen, whose LocalMediaLoader fills both adapters
 * asynchronously. Tapping or changing a pick either returns a path at once (imgType "4") or opens
 * PicturePreviewActivity, and what comes back lands in onActivityResult. There it becomes
 * LocalMedia lists for the inherited handlerResult, onResult or compressImage. The images list,
 * foldersList, cameraPath and originalPath are shared between these steps, and whether adapter is
 * null tells the camera-only path from the album path.
 */
package com.selnolin.lensunc.ui.activity.me;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.luck.picture.lib.tools.ToastManage;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.PictureBaseActivity;
import com.selnolin.lensunc.event.ImgUpdateEvent;
import com.selnolin.lensunc.ui.adapter.me.PicImgAdapter;
import com.selnolin.lensunc.ui.adapter.me.PictureAlbumDirectoryAdapter;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropMulti;
import com.yalantis.ucrop.model.CutInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义相册 ucrop裁剪
 */

public class PicUcropActivity extends PictureBaseActivity implements View.OnClickListener, PictureAlbumDirectoryAdapter.OnItemClickListener, PicImgAdapter.OnPhotoSelectChangedListener {

    /**
     * View fields are only bound by initView in album mode; in camera-only mode they stay null and
     * nothing below touches them.
     */
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private RecyclerView recyclerViewTitle;
    private RecyclerView recyclerViewPic;
    private RelativeLayout rlBottom;
    private TextView pictureIdPreview;
    private LinearLayout llTitleBg;
    /**
     * Compared against "1" and "4"; when it equals "4", a pick ends this screen with the picked
     * file's real path instead of opening the preview.
     */
    private String imgType;
    /**
     * When the extra is 1, the first onChange call is swallowed and resets it to 0, so only later
     * selection changes open the preview.
     */
    private int type;

    private RxPermissions rxPermissions;
    /**
     * Chosen once when the activity is built: API 33 and above asks for READ_MEDIA_IMAGES, older
     * releases for READ_EXTERNAL_STORAGE.
     */
    private String permission = Build.VERSION.SDK_INT >= 33 ?
            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private PictureAlbumDirectoryAdapter pictureAdapter;
    private PicImgAdapter adapter;

    /**
     * Replaced wholesale by the loader's result; manualSaveFolder then edits these same folder
     * objects after a photo is taken.
     */
    private List<LocalMediaFolder> foldersList = new ArrayList<>();
    /**
     * Data source of the grid: swapped for the first folder's list after loading, and new camera
     * photos are inserted at index 0.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private LocalMediaLoader mediaLoader;

    /**
     * Delivered on the main thread because of the annotation, so adapter calls are allowed; it
     * only receives events after the RxBus registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        switch (obj.what) {
            case 2774:// 更新选择的图片
                // Adopts the selection sent by another screen and redraws only the one grid cell
                // at the sent position, not the whole list.
                List<LocalMedia> selectImages = obj.medias;
                int index = obj.position;
                Log.i("刷新下标:", String.valueOf(index));
                adapter.bindSelectImages(selectImages);
                adapter.notifyItemChanged(index);
                break;
            case 2771://更新点击完成
                List<LocalMedia> medias = obj.medias;
                // An empty list is ignored. The first item's type picks the route: with
                // config.isCompress on, "image/jpeg" is compressed first, while "video/mp4" is
                // returned uncompressed.
                if (medias.size() > 0) {
                    String pictureType = medias.get(0).getPictureType();
                    if (config.isCompress && pictureType.startsWith("image")) {
                        // 压缩图片
                        compressImage(medias);
                    } else {
                        // 不压缩直接返回结果
                        onResult(medias);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imgType = getIntent().getStringExtra("imgType");
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        // Overrides whatever selection mode the incoming config had; this makes the request-code
        // choices below resolve to UCrop.REQUEST_CROP and enables singleRadioMediaImage.
        config.selectionMode = PictureConfig.SINGLE;// 单选
        // Guards against a second registration, which would deliver each event twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        rxPermissions = new RxPermissions(this);
        // A grant does nothing here, because both imgType branches are empty; a denial shows a
        // centered toast and closes the screen.
        rxPermissions.request(permission)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if ("4".equals(imgType)) {
                            } else if ("1".equals(imgType)) {
                            }
                        } else {
                            UIUtils.showCenterToast(getResources().getString(com.luck.picture.lib.R.string.picture_camera));
                            closeActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Placeholder layout; album mode replaces it below with the real one.
        setContentView(com.luck.picture.lib.R.layout.picture_empty);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Camera-only mode never builds the grid, so adapter stays null; onActivityResult relies
        // on that to tell the two flows apart.
        if (config.camera) {
            // Only on a fresh start, so a recreated activity (for example after rotation) does not
            // launch the camera a second time.
            if (savedInstanceState == null) {
                rxPermissions.request(permission)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    onTakePhoto();
                                } else {
                                    ToastManage.s(mContext, getResources().getString(com.luck.picture.lib.R.string.picture_camera));
                                    closeActivity();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(com.luck.picture.lib.R.layout.picture_empty);
        } else {
            // Order matters: initData uses the views found by initView, and listeners are attached
            // last.
            setContentView(R.layout.activity_pic_ucrop);
            initView();
            initData(savedInstanceState);
            initListener();
        }
    }

    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = (CheckBox) findViewById(R.id.tv_title_right_all);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        recyclerViewTitle = (RecyclerView) findViewById(R.id.recyclerView_title);
        recyclerViewPic = (RecyclerView) findViewById(R.id.recyclerView_pic);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        pictureIdPreview = (TextView) findViewById(R.id.picture_id_preview);
        tvTitleLeft.setText(getResources().getString(R.string.upload_picture));
        llTitleBg.setBackgroundResource(R.color.white);
        // White status bar with dark icons; titleBar pads the title row so it is not drawn under
        // the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).titleBar(llTitleBg).statusBarDarkFont(true).init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current picks so initData can restore them into selectionMedias after
        // recreation.
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            List<LocalMedia> selectedImages = adapter.getSelectedImages();
            PictureSelector.saveSelectorList(outState, selectedImages);
        }
    }

    public void initListener() {
        ivBack.setOnClickListener(this);
        // The bottom bar and the preview label share one handler in onClick.
        rlBottom.setOnClickListener(this);
        pictureIdPreview.setOnClickListener(this);
    }

    public void initData(Bundle savedInstanceState) {
        // The loader filters by the config's mime type, GIF setting and video duration bounds;
        // loading itself starts in readLocalMedia.
        mediaLoader = new LocalMediaLoader(this, config.mimeType, config.isGif,
                config.videoMaxSecond, config.videoMinSecond);

        //相册目录列表
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTitle.setLayoutManager(manager2);
        pictureAdapter = new PictureAlbumDirectoryAdapter(this);
        recyclerViewTitle.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(this);

        // Item spacing passed to the decoration by side: 6 above and below, 8 left and right.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("top_decoration", 6);
        map.put("bottom_decoration", 6);
        map.put("left_decoration", 8);
        map.put("right_decoration", 8);
        recyclerViewPic.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        // Three columns in a vertical staggered grid.
        StaggeredGridLayoutManager rlManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewPic.setLayoutManager(rlManager);
        // Only after recreation: restores the picks saved by onSaveInstanceState so the adapter
        // shows them as selected again.
        if (savedInstanceState != null) {
            selectionMedias = PictureSelector.obtainSelectorList(savedInstanceState);
        }

        adapter = new PicImgAdapter(this, config);//adapter 创建
        // The camera tile is shown at first; onItemClick later decides it per folder.
        adapter.setShowCamera(true);
        adapter.setOnPhotoSelectChangedListener(this);
        adapter.bindSelectImages(selectionMedias);
        recyclerViewPic.setAdapter(adapter);

        // Asynchronous: the grid and folder strip are filled later in loadComplete.
        readLocalMedia();
    }

    /**
     * 刷新绑定数据源
     *
     * @param folders
     */
    public void bindFolder(List<LocalMediaFolder> folders) {
        // Sets the mime type before the data so the folder strip is drawn with the right labels.
        pictureAdapter.setMimeType(config.mimeType);
        pictureAdapter.bindFolderData(folders);
    }

    /**
     * 刷新各相册目录的勾选数量
     *
     * @param medias
     */
    public void notifyDataCheckedStatus(List<LocalMedia> medias) {
        // Resets every folder's checked count to 0, then counts each folder's images whose path
        // equals a selected path. For example, a folder holding a.jpg, b.jpg and c.jpg with a.jpg
        // and c.jpg selected ends with 2. Any exception is only printed.
        try {
            List<LocalMediaFolder> folders = pictureAdapter.getFolderData();
            for (LocalMediaFolder folder : folders) {
                folder.setCheckedNum(0);
            }
            if (medias.size() > 0) {
                for (LocalMediaFolder dataFolder : folders) {
                    List<LocalMedia> images = dataFolder.getImages();
                    int size = 0;
                    for (LocalMedia mediaData : images) {
                        String path = mediaData.getPath();
                        for (LocalMedia media : medias) {
                            if (path.equals(media.getPath())) {
                                size++;
                                dataFolder.setCheckedNum(size);
                            }
                        }
                    }
                }
            }
            pictureAdapter.bindFolderData(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.picture_id_preview:
            case R.id.rl_bottom:
                List<LocalMedia> selectImages = adapter.getSelectedImages();
                // The preview gets two lists: a copy of the selection as the pages to show, and
                // the adapter's own selection list as the current picks.
                List<LocalMedia> images = new ArrayList<>();
                for (LocalMedia media : selectImages) {
                    images.add(media);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("previewSelectList", (Serializable) images);
                bundle.putSerializable("selectList", (Serializable) selectImages);
                bundle.putBoolean("bottom_preview", true);
                bundle.putString("imgType", imgType);
                // With single mode forced in onCreate this yields UCrop.REQUEST_CROP; 609 is the
                // request code the multi-crop branch of onActivityResult handles.
                int requestCode = config.selectionMode == PictureConfig.SINGLE ? UCrop.REQUEST_CROP : 609;
                startActivity(PicturePreviewActivity.class, bundle, requestCode);
                break;
        }
    }

    /**
     * 读取本地资源
     */
    protected void readLocalMedia() {
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // The first folder is treated as the all-media folder and marked as the one shown.
                if (folders.size() > 0) {
                    foldersList = folders;
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 如果查询出来的图片大于或等于当前adapter集合的图片则采用查询的，否则就用手动添加的
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                        bindFolder(folders);
                    }
                }
                // Null in camera-only mode, so the load result is then dropped.
                if (adapter != null) {
                    // 防止images为空
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    adapter.bindImagesData(images);
                }
            }
        });
    }

    @Override
    public void onItemClick(String folderName, List<LocalMedia> images) {
        // The camera tile appears only in a folder that StringUtils.isCamera accepts, and only
        // when config.isCamera allows it.
        boolean camera = StringUtils.isCamera(folderName);
        adapter.setShowCamera(camera && config.isCamera);
        adapter.bindImagesData(images);
    }

    @Override
    public void onTakePhoto() {
        // Asks for the camera permission every time; on denial the screen closes only in
        // camera-only mode, while album mode just shows the toast.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            startCamera();
                        } else {
                            ToastManage.s(mContext, getResources().getString(com.luck.picture.lib.R.string.picture_camera));
                            if (config.camera) {
                                closeActivity();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onChange(List<LocalMedia> medias) {
        // A second or later change with type 0 acts on a copy of the new picks, so the lists
        // handed on are not the adapter's live list.
        if (type == 1) {
            type = 0;
        } else {
            List<LocalMedia> images = new ArrayList<>(medias);
            // Returns the first pick's real file path under "path" with RESULT_OK and ends the
            // screen; no preview is shown.
            if (imgType.equals("4")) {
                Intent intent = new Intent();
                intent.putExtra("path", WUtils.getRealPathFromUri(mContext, images.get(0).getPath()));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("previewSelectList", (Serializable) images);
                bundle.putSerializable("selectList", (Serializable) medias);
                bundle.putBoolean("bottom_preview", true);
                bundle.putString("imgType", imgType);
                int requestCode = config.selectionMode == PictureConfig.SINGLE ? UCrop.REQUEST_CROP : 609;
                startActivity(PicturePreviewActivity.class, bundle, requestCode);
            }
        }
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        List<LocalMedia> images = adapter.getImages();
        // For imgType "4" the path is broadcast as an ImgUpdateEvent instead of an activity
        // result; other types preview the whole grid starting at the tapped cell.
        if (imgType.equals("4")) {
            EventBusUtils.post(new ImgUpdateEvent(WUtils.getRealPathFromUri(mContext, media.getPath()), imgType));
            finish();
        } else {
            startPreview(images, position);
        }
    }

    public void startPreview(List<LocalMedia> previewImages, int position) {
        // Only items of picture type 1 open the preview; other kinds are ignored. The full list
        // goes through the ImagesObservable singleton rather than the Bundle, and only the picks
        // and position go in the Bundle.
        String pictureType = previewImages.get(position).getPictureType();
        Bundle bundle = new Bundle();
        // 1: 图片
        if (PictureMimeType.isPictureType(pictureType) == 1) {
            List<LocalMedia> selectImages = adapter.getSelectedImages();
            ImagesObservable.getInstance().saveLocalMedia(previewImages);
            bundle.putSerializable("selectList", (Serializable) selectImages);
            bundle.putInt("position", position);
            bundle.putString("imgType", imgType);
            int requestCode = config.selectionMode == PictureConfig.SINGLE ? UCrop.REQUEST_CROP : 609;
            startActivity(PicturePreviewActivity.class, bundle, requestCode);
            overridePendingTransition(com.luck.picture.lib.R.anim.a5, 0);//预览启动动画
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are turned into media; cancel and crop errors are handled after
        // the switch.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectImages = new ArrayList<>();
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA://拍照保存结果
                    if (config.mimeType == PictureMimeType.ofAudio()) {
                        // 拿到录音路径
                        cameraPath = getAudioPath(data);
                    }
                    // on take photo success
                    if (isContent(cameraPath)) {
                        // On Android Q and above cameraPath holds a content URI from
                        // createImageUri, so it is turned into a file path before File is built
                        // from it.
                        cameraPath = PictureFileUtils.getPath(this, Uri.parse(cameraPath));
                    }
                    File file = new File(cameraPath);
                    // Asks the media scanner to index the new file so the gallery sees it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    String fileType = PictureMimeType.fileToType(file);
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        // Turns the photo upright using the degree read from the file; audio is
                        // skipped.
                        rotateImage(PictureFileUtils.readPictureDegree(file.getAbsolutePath()), file);
                    }

                    LocalMedia media = new LocalMedia();
                    media.setPath(cameraPath);
                    boolean isVideo = fileType.startsWith("video");
                    // Duration is read only for video here, and for audio just below; images keep
                    // 0.
                    int duration = isVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
                    if (config.mimeType == PictureMimeType.ofAudio()) {
                        // 如果是录音取音频长度
                        duration = PictureMimeType.getLocalVideoDuration(cameraPath);
                    }
                    String pictureType;
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        pictureType = isVideo ? PictureMimeType.createVideoType(cameraPath)
                                : PictureMimeType.createImageType(cameraPath);
                    } else {
                        pictureType = "audio/mpeg";
                    }
                    media.setPictureType(pictureType);
                    media.setDuration(duration);
                    media.setMimeType(config.mimeType);
                    // Camera-only mode returns the shot right away (crop first, else compress,
                    // else as is). Album mode instead adds it to the grid and folders and tries to
                    // pre-select it.
                    if (config.camera) {
                        boolean isImage = fileType.startsWith("image");
                        if (config.enableCrop && isImage) {
                            // Remembers the uncropped file before cropping starts.
                            originalPath = cameraPath;
                            startCrop(cameraPath);
                        } else if (config.isCompress && isImage) {
                            selectImages.add(media);
                            compressImage(selectImages);
                            if (adapter != null) {
                                images.add(0, media);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            selectImages.add(media);
                            onResult(selectImages);
                        }
                    } else {
                        if (adapter != null) {
                            images.add(0, media);
                            manualSaveFolder(media);
                            //原始最新数据集合
                            List<LocalMedia> selectedData = adapter.getSelectedImages();
                            // Auto-select only while under maxSelectNum and when the selection is
                            // empty or of the same mime family as its first item. For example, an
                            // empty selection with maxSelectNum 1 gives 0 < 1 and the shot is
                            // selected.
                            if (selectedData.size() < config.maxSelectNum && (PictureMimeType.mimeToEqual(selectedData.size() > 0 ? selectedData.get(0).getPictureType() : "",
                                    media.getPictureType()) || selectedData.size() == 0)) {
                                if (config.selectionMode == PictureConfig.SINGLE) {
                                    singleRadioMediaImage();
                                }
                                selectedData.add(media);
                                adapter.bindSelectImages(selectedData);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case UCrop.REQUEST_CROP:// 裁剪回调
                    // Album mode, where the adapter exists, builds the result from the first pick:
                    // its path, duration, position and number are copied into a new LocalMedia
                    // carrying the cropped path. With no pick, nothing is returned.
                    String finalPath = UCrop.getOutput(data).getPath();
                    if (adapter != null) {
                        //原始最新数据集合
                        List<LocalMedia> selectedData = adapter.getSelectedImages();

                        LocalMedia mediaAlbum = null;
                        if (selectedData != null && selectedData.size() > 0) {
                            mediaAlbum = selectedData.get(0);
                        }
                        if (mediaAlbum != null) {
                            originalPath = mediaAlbum.getPath();
                            mediaAlbum = new LocalMedia(originalPath, mediaAlbum.getDuration(),
                                    false, mediaAlbum.getPosition(),
                                    mediaAlbum.getNum(), config.mimeType);
                            mediaAlbum.setCutPath(finalPath);
                            mediaAlbum.setCut(true);
                            mediaAlbum.setPictureType(PictureMimeType.createImageType(finalPath));

                            selectImages.add(mediaAlbum);
                            handlerResult(selectImages);
                        }
                    } else if (config.camera) {
                        // 拿原始图进行裁剪，如果是拍照是没有mediaAlbum对象的
                        long length = 0;
                        // Camera shots have no album item, so the media is built from cameraPath;
                        // the position is 1 when config.isCamera is set, else 0.
                        LocalMedia cameraMedia = new LocalMedia(cameraPath, length, false,
                                config.isCamera ? 1 : 0, 0, config.mimeType);
                        cameraMedia.setCut(true);
                        cameraMedia.setCutPath(finalPath);
                        cameraMedia.setPictureType(PictureMimeType.createImageType(finalPath));
                        selectImages.add(cameraMedia);
                        handlerResult(selectImages);
                    }
                    break;
                case 609:// 多图裁剪回调
                    // Each CutInfo becomes one LocalMedia marked as cut, with its original and
                    // cropped paths, and all are handed on together.
                    List<CutInfo> selectList = UCropMulti.getOutput(data);
                    for (CutInfo cutInfo : selectList) {
                        LocalMedia mediaAlbum = new LocalMedia();
                        String path = cutInfo.getPath();
                        String cutPictureType = PictureMimeType.createImageType(path);
                        mediaAlbum.setCut(true);
                        mediaAlbum.setPath(path);
                        mediaAlbum.setCutPath(cutInfo.getCutPath());
                        mediaAlbum.setPictureType(cutPictureType);
                        mediaAlbum.setMimeType(config.mimeType);
                        selectImages.add(mediaAlbum);
                    }
                    handlerResult(selectImages);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling closes the screen only in camera-only mode; the album stays open
            // otherwise.
            if (config.camera) {
                closeActivity();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // uCrop puts the failure under this extra; only its message is shown.
            Throwable throwable = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            ToastManage.s(mContext, throwable.getMessage());
        }
    }

    public static boolean isContent(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("content://");
    }

    /**
     * 手动添加拍照后的相片到相册目录
     *
     * @param media
     */
    private void manualSaveFolder(LocalMedia media) {
        try {
            // Uses the inherited createNewFolder and getImageFolder to find the folder for the
            // photo's path. The first folder is treated as the camera roll and gets the new first
            // image, the full images list and one more in its count. The matching folder gets the
            // photo at its front. Any exception is only printed.
            createNewFolder(foldersList);
            LocalMediaFolder folder = getImageFolder(media.getPath(), foldersList);
            LocalMediaFolder cameraFolder = null;
            if (foldersList.size() > 0) {
                cameraFolder = foldersList.get(0);
            }

            if (cameraFolder != null && folder != null) {
                // 相机胶卷
                cameraFolder.setFirstImagePath(media.getPath());
                cameraFolder.setImages(images);
                cameraFolder.setImageNum(cameraFolder.getImageNum() + 1);
                // 拍照相册
                folder.setImageNum(folder.getImageNum() + 1);
                // 把图片添加到拍照相册
                folder.getImages().add(0, media);
                folder.setFirstImagePath(cameraPath);
                bindFolder(foldersList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单选图片
     */
    private void singleRadioMediaImage() {
        // Empties the adapter's selection list in place so that the shot added next becomes the
        // only pick.
        if (adapter != null) {
            List<LocalMedia> selectedImages = adapter.getSelectedImages();
            if (selectedImages != null && selectedImages.size() > 0) {
                selectedImages.clear();
            }
        }
    }

    /**
     * 启动相机
     */
    public void startCamera() {
        // Fast repeated taps are dropped except in camera-only mode. Mime type 0 or 1 opens the
        // camera; any other value does nothing.
        if (!DoubleUtils.isFastDoubleClick() || config.camera) {
            // 0: 全部, 1: 图片
            if (config.mimeType == 0) {
                startOpenCamera();
            } else if (config.mimeType == 1) {
                startOpenCamera();
            }
        }
    }

    /**
     * 打开相机拍照
     */
    public void startOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = null;
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // On Android Q and above the output is a MediaStore entry and cameraPath keeps its
            // content URI. Below Q a file is created and shared through FileProvider, and
            // cameraPath keeps its absolute path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 根据sd卡的多媒体目录创建一个路径
                String cameraFileName = System.currentTimeMillis() + ".png";
                imageUri = createImageUri(getApplicationContext(), cameraFileName, "image/jpeg");
                if (imageUri != null) {
                    cameraPath = (imageUri.toString());
                } else {
                    // Without a MediaStore entry there is nowhere for the camera to write, so it
                    // stops; camera-only mode also closes.
                    Toast.makeText(getApplicationContext(), "open is camera error，the uri is empty ", Toast.LENGTH_SHORT)
                            .show();
                    if (config.camera) {
                        finish();
                    }
                    return;
                }
            } else {
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    // 创建临时的拍照文件地址
                    File cameraFile = PictureFileUtils.createCameraFile(this,
                            config.mimeType == 0 ? 1 : config.mimeType,
                            outputCameraPath,
                            config.suffixType);
                    // 临时的拍照路径
                    cameraPath = (cameraFile.getAbsolutePath());
                    imageUri = parUri(cameraFile);
                }
            }
        }
        // Tells the camera app where to write the photo, so the result is read from cameraPath
        // rather than from the returned Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
    }

    /**
     * Inserts a MediaStore row for a new JPEG and returns its URI, or null if the insert fails. An
     * empty name or one without a dot becomes "IMG_" plus a timestamp; otherwise the extension is
     * removed, so "123.png" becomes "123".
     */
    public Uri createImageUri(Context context, String fileName, String mimeType) {
        Context applicationContext = context.getApplicationContext();
        Uri external = null;
        String state = Environment.getExternalStorageState();
        String stamp = String.valueOf(System.currentTimeMillis());
        ContentValues contentValues = new ContentValues(3);
        if (TextUtils.isEmpty(fileName)) {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getCreateFileName("IMG_"));
        } else {
            if (fileName.lastIndexOf(".") == -1) {
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getCreateFileName("IMG_"));
            } else {
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,
                        fileName.replaceAll(fileName.substring(fileName.lastIndexOf(".")), ""));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, stamp);
        }

        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // With mounted storage the row goes to external images, under DCIM/Camera on Q and above;
        // otherwise it goes to internal storage.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
            }
            external = applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            external = applicationContext.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
        return external;
    }

    /**
     * Prefix plus the current time formatted as yyyyMMdd_HHmmssSS, so "IMG_" gives "IMG_", eight
     * date digits, an underscore and the time digits.
     */
    public static String getCreateFileName(String prefix) {
        long millis = System.currentTimeMillis();
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmssSS").format(millis);
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
     * package-name-plus-".provider" authority is configured for the file's directory.
     */
    private Uri parUri(File cameraFile) {
        String authority = getPackageName() + ".provider";
        return FileProvider.getUriForFile(mContext, authority, cameraFile);
    }

}
