/*
 * Starts the screens that supply an image (the system gallery, a crop activity, the camera, or the
 * PictureSelector library's picker) and tags each launch with one of three request codes, so the
 * caller's onActivityResult can tell the results apart. A manager is bound to either an Activity
 * or a Fragment through getInstance. With a Fragment, the system launches go through the fragment
 * so results return to it, while the Activity is still used for the package manager, URI building
 * and the transition animation. A picked or captured image's URI is what openPhoto2Crop takes as
 * its source.
 */
package com.gartador.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.gartador.core.filesystem.IntentBuilder;

import java.io.File;

/**
 * <b>功能描述：</b>获取图片的Intent管理器 <br/>
 */
public class MediaActivityManager {
    /**
     * Used in both modes for the package manager, URI building and the transition; in fragment
     * mode it is the host activity read when the manager was built.
     */
    private Activity mActivity;
    /**
     * Null in activity mode; whether it is set decides which component calls
     * startActivityForResult.
     */
    private Fragment mFragment;
    public static final int REQUEST_CODE_PICK_IMAGE = 10001;
    public static final int REQUEST_CODE_CROP_IMAGE = 10002;
    public static final int REQUEST_CODE_CAMERA = 10003;

    private MediaActivityManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The fragment must already be attached, because getActivity() is read only once, here, and is
     * null before attachment.
     */
    private MediaActivityManager(Fragment fragment) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
    }

    /**
     * Each call builds a new manager; nothing is cached or shared between instances.
     */
    public static MediaActivityManager getInstance(Activity activity) {
        return new MediaActivityManager(activity);
    }

    public static MediaActivityManager getInstance(Fragment fragment) {
        return new MediaActivityManager(fragment);
    }

    public void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        // Results come back to whichever component launched the picker, so the fragment is
        // preferred when there is one.
        if (mFragment == null) {
            mActivity.startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);
        } else {
            mFragment.startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);
        }
        ActivityUtils.setAnimation(mActivity, 3);
    }

    /**
     * pickUri is the image to crop; when cropUri is not null the cropper is asked to write its
     * output there, otherwise to return the bitmap inside the result Intent.
     */
    public void openPhoto2Crop(int aspectX, int aspectY, Uri pickUri, Uri cropUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pickUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高：按比例放大，长边与屏幕同宽
        int unit = DisplayMetricsUtils.getScreenWidth() / Math.max(aspectX, aspectY);
        // Example: on a 1080-pixel-wide screen with 16:9, unit is 1080 / 16 = 67 by integer
        // division, giving 1072 x 603; the larger aspect value must not be zero or the division
        // throws.
        intent.putExtra("outputX", aspectX * unit);
        intent.putExtra("outputY", aspectY * unit);
        intent.putExtra("scale", true);
        // From Android N the source content URI goes out with a read grant so the crop activity is
        // allowed to open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (cropUri == null) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // When no installed activity handles the crop action, nothing is launched and the caller
        // gets neither a result nor an error.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
            } else {
                mActivity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
            }
            ActivityUtils.setAnimation(mActivity, 3);
        }
    }

    public void openCamera(File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this URI, so after REQUEST_CODE_CAMERA
        // returns the caller reads photoFile rather than the result Intent.
        Uri photoUri = IntentBuilder.getUriForFile(mActivity, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
        ActivityUtils.setAnimationToShow(mActivity);
    }

    /**
     * The picker is created from the Activity even in fragment mode, and its result uses
     * REQUEST_CODE_PICK_IMAGE, the same code as pickImage, so the receiver must know which flow it
     * started.
     */
    public void openPhotoAndCrop(boolean crop, int aspectX, int aspectY) {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(ImageViewEngine.INSTANCE)// 图片加载引擎（本版选择器必需）
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 选择模式
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(crop)// 是否裁剪
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .compress(true)// 是否压缩
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * The picker's image loader (its current versions need one): the ImageView decodes the file or
     * content URI itself.
     */
    private static final class ImageViewEngine implements ImageEngine {
        /**
         * One stateless instance is shared by every picker launch.
         */
        static final ImageViewEngine INSTANCE = new ImageViewEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            imageView.setImageURI(Uri.parse(url));
        }

        /**
         * The long-image view and the completion callback go unused; the image is set on imageView
         * just as in the other loads.
         */
        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                              OnImageCompleteCallback callback) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }
    }
}
