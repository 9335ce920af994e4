/*
 * Runs the pick-or-shoot, crop and save flow for a personal image, as a single shared instance. A
 * caller first builds a gallery or camera intent, which also stores the application context. It
 * then starts that intent with REQUEST_GALLERY or REQUEST_CAMERA and passes every activity result
 * to sethandleResultListerner. That first result launches the system crop action with RE_GALLERY
 * or RE_CAMERA. The second result decodes the cropped file, writes it as a PNG and hands the
 * bitmap to the CropHandler. The fields file, file2, cropImgUri and context are shared across
 * these calls, so they hold whatever the latest build step set.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class PersonalSetImageUtil {

    public final static String CROP_CACHE_FILE_NAME = "icon_my.png";//图像剪辑文件名
    public static final int REQUEST_GALLERY = 125;//图库请求码
    public static final int REQUEST_CAMERA = 126;//请求码
    public static final int RE_GALLERY = 127;//裁剪图片对应的requestCode
    public static final int RE_CAMERA = 128;//裁剪图片对应的requestCode

    /**
     * Set by buildUri to icon_my.png in external storage. The camera writes its photo here, and
     * savePng later overwrites it with the cropped bitmap.
     */
    File file;
    File file2;//剪辑后图片的存储路径与UI界面传递
    String uriPath;//获得最终图片的路径
    Uri cropImgUri; //相册剪辑结果保存图片的Uri
    //设单例
    private static PersonalSetImageUtil instance = new PersonalSetImageUtil();
    /**
     * Application context stored by buildGalleryIntent or buildCameraIntent. decodeCropImage and
     * the camera branch depend on it, so one of those builders must run before results are
     * handled.
     */
    Context context;

    private PersonalSetImageUtil() {
    }

    //暴露接口，获得图像剪辑工具对象
    public static PersonalSetImageUtil getCropHelperInstance() {
        return instance;
    }

    //获取拍照uri路径返回到intent
    private Uri buildUri(Context mContext) {
        Log.i("adjgaioajaifgj", "buildUri: 111111111111111");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        file = new File(Environment.getExternalStorageDirectory(), CROP_CACHE_FILE_NAME);
        file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        //存储路径文件夹不存在
        file.getParentFile().mkdirs();
        Uri uriForFile = FileProvider.getUriForFile(mContext, "com.example.yangm.industrychain4.fileprovider", file);
        return uriForFile;

    }

    //处理图片处理结果回调
    public void sethandleResultListerner(CropHandler listener, int requestCode, int resultCode, Intent intent) {
        if (listener == null)
            return;
        // Only RESULT_OK results run through the switch; cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap photo = null;
            switch (requestCode) {
                case REQUEST_GALLERY://从相册中跳转回来处理图片,图片跳转
                    if (intent == null) {
                        listener.onCropFailed("Data MUST NOT be null!");
                        return;
                    }
                    //在回调中，启动裁剪功能
                    Intent intent2 = buildCropIntent(intent.getData());
                    if (listener.getContext() != null) {
                        if (intent2 == null) {
                            Log.i("yangming拍照", "sethandleResultListerner: intent2 null");

                        } else {
                            listener.getContext().startActivityForResult(intent2, RE_GALLERY);
                        }
                    } else {
                        listener.onCropFailed("CropHandler's context MUST NOT be null!");
                    }
                    break;
                case REQUEST_CAMERA://从相机中跳转回档处理图片,拍照
                    // The camera wrote to icon_my.png through EXTRA_OUTPUT, so the crop source is
                    // rebuilt from that same file and the result intent is not read.
                    Intent intent1 = buildCropIntent(buildUri(context));
                    if (listener.getContext() != null)
                        listener.getContext().startActivityForResult(intent1, RE_CAMERA);
                    else
                        listener.onCropFailed("CropHandler's context MUST NOT be null!");
                    break;
                case RE_GALLERY://相册拍摄
                    if (intent == null) {
                        listener.onCropFailed("CropHandler's context MUST NOT be null!");
                        return;
                    } else {
                        try {
                            // cropImgUri is the output file set by the most recent
                            // buildCropIntent. If decoding fails, onCropFailed is called.
                            photo = decodeCropImage();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (photo == null) {
                            listener.onCropFailed("Cropped image could not be decoded!");
                            return;
                        }
                        // A failed save is only logged, and onPhotoCropped still receives the
                        // decoded bitmap.
                        try {
                            savePng(photo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        listener.onPhotoCropped(photo, requestCode);
                        break;
                    }
                // Same decode, save and deliver steps as the gallery crop result.
                case RE_CAMERA://相机拍摄
                    if (intent == null) {
                        listener.onCropFailed("CropHandler's context MUST NOT be null!");
                        return;
                    } else {
                        try {
                            photo = decodeCropImage();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (photo == null) {
                            listener.onCropFailed("Cropped image could not be decoded!");
                            return;
                        }
                        try {
                            savePng(photo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        listener.onPhotoCropped(photo, requestCode);
                        break;
                    }

            }
        }

    }

    //外部图库intent返回
    public Intent buildGalleryIntent(Context con) {
        context = con.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");  //选择图片
        return intent;
    }

    //外部拍照intent返回
    public Intent buildCameraIntent(Context con) {
        context = con.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");//照相
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, buildUri(con));
        }
        if (intent==null){
            Log.i("yangming拍照", "buildCameraIntent: null");
        }
        return intent;
    }

    //针对相机返回的图片的角度为九十度的矫正，先把拍摄的图片角度设置为0，再进行剪辑
    private void setPictureDegreeZero(String path) {// Exif Orientation:8(纵向 逆时针 90度)  6(纵向 顺时针90度)
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 修正图片的旋转角度，设置其不旋转。这里也可以设置其旋转的角度，可以传值过去，
            // 例如旋转90度，传值ExifInterface.ORIENTATION_ROTATE_90，需要将这个值转换为String类型的
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "no");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //判读是否有储存设备,true有储存
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //创建裁剪intent，此功能intent的动作为系统动作
    private Intent buildCropIntent(Uri uriWithFileSchem) {
        File fileDir = new File(Environment.getExternalStorageDirectory(), "icon_my.jpeg");
        file2 = new File(Environment.getExternalStorageDirectory(), "icon_my.jpeg");
        String path = fileDir.getAbsolutePath();
        uriPath = fileDir.getAbsolutePath();
        try {
            if (fileDir.exists()) {
                fileDir.delete();
            }
            fileDir.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setPictureDegreeZero(path);
        cropImgUri = Uri.fromFile(fileDir);
        Intent ITN = new Intent("com.android.camera.action.CROP");
        ITN.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ITN.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ITN.setDataAndType(uriWithFileSchem, "image/*");
        ITN.putExtra("crop", "true");
        ITN.putExtra("outputX", 50);
        ITN.putExtra("outputY", 50);//裁剪后的输出大小
        ITN.putExtra("return-data", false);//不返回缩略图，避免出现内存问题
        ITN.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri); //存输出图像到文件
        ITN.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString()); //输出文件格式

        try {
            new File(new URI(cropImgUri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return ITN;
    }

    /**
     * Reads the file at cropImgUri through the stored context. BitmapFactory returns null when the
     * bytes cannot be decoded, and the caller treats that as a failure.
     */
    private Bitmap decodeCropImage() throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(cropImgUri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap to the file returned by getCachedCropFile. PNG is lossless, so the quality
     * value of 100 has no effect.
     */
    private void savePng(Bitmap photo) throws IOException {
        FileOutputStream out = new FileOutputStream(getCachedCropFile());
        try {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    // 返回裁剪结果
    public File getCachedCropFile() {
        if (buildUri(context) == null)
            return null;
        return file;
    }

    //裁切回调处理图像的接口
    public interface CropHandler {
        //当前上下文环境 该参数用来在intent返回上一个Activity
        Activity getContext();

        //填充图片
        void onPhotoCropped(Bitmap bitmap, int requestCode);

        void onPhotoCropped2(File file, int requestCode);

        //剪辑图像失败
        void onCropFailed(String message);

        //剪辑图片取消
        void onCropCancel();
    }

}
