/*
 * Drives an image-management grid where real images sit three to a row with height scaled to their
 * aspect ratio, plus two synthetic square tiles: id 11111 opens the crop activity and id 22222
 * takes a photo. Tapping a real image hands its details to MainActivity's third fragment and
 * closes the hosting ImgManageActivity, and the selector icon toggles each entry's checked flag.
 * The camera path runs in order: permission request, then paiZhao builds an ImagePicker with a 3:4
 * crop, mCallback checks that the result decodes, and setRl_upload posts the file and refreshes
 * the grid on code 1. currentPos and the weak activity reference carry state along that path.
 */
package com.selnolin.lensunc.ui.adapter.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lancewu.imagepicker.ImagePicker;
import com.lancewu.imagepicker.ImagePickerResult;
import com.lancewu.imagepicker.OnImagePickerCallback;
import com.lancewu.imagepicker.util.StreamUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.bean.picture.PictureImgBean;
import com.selnolin.lensunc.bean.picture.UploadBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.me.ImgManageActivity;
import com.selnolin.lensunc.ui.activity.me.PicUcropActivity;
import com.selnolin.lensunc.ui.fragment.CustomFragment_ImageViewTouch;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PictureImgAdapter extends RecyclerView.Adapter<PictureImgAdapter.ViewHolder> {
    /**
     * Replaced by each paiZhao call; holds the picker for the photo being taken.
     */
    private ImagePicker mPicker;
    private ImgManageActivity mContext;
    /**
     * Read by mCallback so that a result arriving after the activity is gone is dropped rather
     * than used.
     */
    private WeakReference<ImgManageActivity> reference;
    private String path;
    /**
     * Position of the tile that started the current photo; setRl_upload reads that entry's id and
     * product name, so the list must not shift between the tap and the upload.
     */
    private int currentPos;
    public List<PictureImgBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    RxPermissions permissions;

    public PictureImgAdapter(ImgManageActivity mContext, List<PictureImgBean.DataBean.ListBean> mEntityList) {
        this.mContext = mContext;
        this.mEntityList = mEntityList;
    }

    public void setData(List<PictureImgBean.DataBean.ListBean> mEntityList) {
        this.mEntityList = mEntityList;
        notifyDataSetChanged();
    }

    public void addData(List<PictureImgBean.DataBean.ListBean> mEntityList) {
        this.mEntityList.addAll(mEntityList);
        notifyDataSetChanged();
    }

    @Override
    public PictureImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_picture_img_list, parent,false);
        // reference and permissions are recreated with every new holder; the click path reaches
        // paiZhao and mCallback only after a holder has been created, so both are set by then.
        reference = new WeakReference<>(mContext);
        permissions = new RxPermissions(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureImgAdapter.ViewHolder viewholde, int position) {
        LogUtil.d("图片编辑当前position=" + position + ",数据" + mEntityList.get(position));
        // Ids 11111 and 22222 mark the synthetic tiles, which hide the real image and selector,
        // get a fixed square cell, and show only their matching add or camera icon.
        if (mEntityList.get(position).getId() == 11111 || mEntityList.get(position).getId() == 22222) {
            viewholde.imgSelector.setOnClickListener(null);
            viewholde.imgSelector.setVisibility(View.GONE);
            viewholde.imgPicture.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = viewholde.itemView.getLayoutParams();
            // Cell side is a third of the screen width after a 10 dp margin; for a 1080 px screen
            // where 10 dp converts to 30 px, (1080 - 30) / 3 = 350 px.
            params.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10.0F)) / 3;
            params.height = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10.0F)) / 3;
            viewholde.itemView.setLayoutParams(params);
            if (mEntityList.get(position).getId() == 11111) {
                viewholde.imgPictureAdd.setVisibility(View.VISIBLE);
                viewholde.imgPicturePicture.setVisibility(View.GONE);
            } else {
                viewholde.imgPicturePicture.setVisibility(View.VISIBLE);
                viewholde.imgPictureAdd.setVisibility(View.GONE);
            }
        } else {
            viewholde.imgPicture.setVisibility(View.VISIBLE);
            // Height keeps the image's aspect ratio in integer math evaluated left to right: with
            // a 350 px cell and a 600 wide, 800 high image, 350 * 800 / 600 = 466 px. A stored
            // width of 0 throws ArithmeticException, and the catch falls back to a square cell.
            try {
                ViewGroup.LayoutParams params = viewholde.itemView.getLayoutParams();
                params.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10.0F)) / 3;
                params.height = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10.0F)) / 3 * mEntityList.get(position).getHeight() / mEntityList.get(position).getWidth();
                viewholde.itemView.setLayoutParams(params);
            } catch (Exception e) {
                ViewGroup.LayoutParams params = viewholde.itemView.getLayoutParams();
                params.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10.0F)) / 3;
                params.height = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10.0F)) / 3;
                viewholde.itemView.setLayoutParams(params);
                e.printStackTrace();
            }

            viewholde.imgPictureAdd.setVisibility(View.GONE);
            viewholde.imgPicturePicture.setVisibility(View.GONE);

            // The image listener is reset on every bind because holders are recycled and the
            // earlier lambda captured a different position.
            GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), viewholde.imgPicture);
            viewholde.imgSelector.setVisibility(View.VISIBLE);
            viewholde.imgPicture.setOnClickListener(null);
            viewholde.imgPicture.setOnClickListener(v -> {
                LogUtil.d("=-=图片管理中点击跳转编辑" + mEntityList.get(position));
                // listType is a static field on the fragment class, set before the hand-off; the
                // last argument passes whether the hosting activity's type is 2, and the activity
                // finishes once the hand-off is made.
                CustomFragment_ImageViewTouch.listType = 2;
                MainActivity.mainActivity.toThridFragment(mEntityList.get(position).getImg(),
                        "" + mEntityList.get(position).getSource_id(),
                        mEntityList.get(position).getProduct_name(),
                        mEntityList.get(position).getCategory_id(),
                        mContext.type == 2);
                mContext.finish();
            });
        }

        // These two listeners are attached on every bind, but on real images their icons are GONE,
        // so only the synthetic tiles can receive the clicks.
        viewholde.imgPictureAdd.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PicUcropActivity.class);
            intent.putExtra("imgType", "0");
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
        });

        // RxPermissions emits one combined result for both permissions; paiZhao runs with this
        // tile's position only when both are granted, otherwise a failure toast is shown.
        viewholde.imgPicturePicture.setOnClickListener(v -> permissions.request(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            paiZhao(mContext, position);
                        } else {
                            UIUtils.showToast(mContext.getString(R.string.failure));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));


        // The selector icon is chosen from the checked flag on each bind, home when checked and
        // home_w otherwise, so a recycled holder cannot keep a stale icon.
        if (mEntityList.get(position).isChecked()) {
            viewholde.imgSelector.setImageResource(R.mipmap.home);
        } else {
            viewholde.imgSelector.setImageResource(R.mipmap.home_w);
        }
        viewholde.imgSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEntityList.get(position).setChecked(!mEntityList.get(position).isChecked());
                notifyItemChanged(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView imgPicture, imgPictureAdd, imgPicturePicture;
        private ImageView imgSelector;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.img_picture);
            imgSelector = itemView.findViewById(R.id.selector_files);
            imgPictureAdd = itemView.findViewById(R.id.img_picture_add);
            imgPicturePicture = itemView.findViewById(R.id.img_picture_picture);
        }
    }

    /**
     * Receives the cropped camera result. The bitmap is decoded only to confirm that the URI holds
     * a readable image; the upload then sends the file at the URI's path, and the bitmap is
     * recycled right after.
     */
    private OnImagePickerCallback mCallback = new OnImagePickerCallback() {
        @Override
        public void onPickSuccess(ImagePickerResult result) {
            InputStream inputStream = null;
            try {
                Activity activity = reference.get();
                // Without the activity the content resolver cannot be reached, so the result is
                // dropped here.
                if (activity == null) {
                    return;
                }
                inputStream = activity.getContentResolver().openInputStream(result.getImageUri());
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    if (bitmap != null) {
                        path=   result.getImageUri().getPath();
                        Log.e("medical onPickSuccess",path);
                        setRl_upload(path);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }



                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream whether decoding succeeded or opening
                // threw FileNotFoundException.
                StreamUtils.close(inputStream);
            }

        }

        @Override
        public void onPickCancel() {
            UIUtils.showToast(mContext.getResources().getString(R.string.cancel));
        }

        @Override
        public void onPickError(int errorType) {
            // The error type number is appended to the failure text so different picker failures
            // can be told apart.
            UIUtils.showToast(MyApp.getInstance().getApplicationContext().getString(R.string.failure) + errorType);
        }
    };
    /**
     * 开启相机
     */
    public void paiZhao(final Activity fromActivity,int position) {
        // Recorded before picking so that setRl_upload, which runs later from the callback, knows
        // which tile started the photo.
        currentPos=position;
        // Each call targets the same file in the external cache, so a new photo overwrites the
        // previous one.
        final File cameraFile = new File(fromActivity.getExternalCacheDir(), "camera_crop.jpg");
        // The crop is fixed at a 3:4 aspect with output sized to the screen's width and height,
        // and the cropped image is written to cameraFile.
        ImagePicker.CropConfigBuilder cropConfigBuilder = new ImagePicker.CropConfigBuilder()
                .aspect(3, 4)
                .outputSize(CommonUtil.getScreenWidth(mContext), CommonUtil.getScreenHeight(mContext))
                .outputFile(cameraFile);

        mPicker = new ImagePicker.Builder(fromActivity)
                .fromCamera(cameraFile)
                .withCrop(cropConfigBuilder)
                .build();

        mPicker.pick(mCallback);
    }

    private void setRl_upload(String imagePath) {
        // Multipart POST: uid comes from stored preferences, type 2 and num 1 describe a single
        // picture sent as pic_1, and category_id and product_name come from the entry at
        // currentPos.
        Request<String> request = NoHttp.createStringRequest(HttpIP.Upload_File, Consts.POST);

        request.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        request.add("type", 2);
        request.add("num", 1);  // 图片数量
        request.add("pic_1", new File(imagePath));
        request.add("category_id", mEntityList.get(currentPos).getId());
        request.add("product_name", mEntityList.get(currentPos).getProduct_name());


        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpLensunListener<UploadBean>(mContext, true, UploadBean.class) {
            @Override
            public void doWork(UploadBean result, String code) {
                try {
                    // Only code 1 counts as success, and it only rebinds the grid; the list itself
                    // is not changed here. Any exception in this block is caught and ignored.
                    if (TextUtils.equals("1", code)) {
                        notifyDataSetChanged();

                        Log.e("setRl_upload", "doWork: "+result.getMsg());

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // Defers to the listener's own onFinally; nothing extra runs after the request
                // ends.
                super.onFinally(jsonObject, code, isSuccess);



            }
        }, true, true);
    }

}
