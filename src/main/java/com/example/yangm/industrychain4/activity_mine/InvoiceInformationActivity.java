/*
 * Shows one invoice and lets the user attach a picture to it. onCreate starts two background
 * requests: one fetches an upload token into the token field, and the other fetches the invoice
 * details and hands the JSON to the handler as message 2, which fills the views. Tapping the
 * picture text opens a popup offering camera or gallery. onActivityResult turns the result into a
 * local file, and uploadImg2QiNiu sends it to Qiniu storage; on success the stored key goes into
 * key2 and message 1 makes the handler post that key to the invoice-img endpoint. An upload uses
 * whatever token holds at that moment, so the token request must have finished before a picture is
 * chosen.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.weight.FileUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceInformationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton invoice_information_back;
    private TextView order_member, order_money, information_style, header_style, header_name, company_member, information_picture;//订单号，金额，类型，抬头类型，抬头，公司税号，修改图片
    private LinearLayout invoice_information_company_line;//企业的时候有税号一行
    private String user_id, user_token;
    /**
     * key2 is written in the upload callback just before message 1 is sent, and is read by the
     * thread that case 1 starts, so each write must be followed by that message.
     */
    String invoice_id, key2;//key2：七牛云存储的照片key
    private PopupWindow popupWindow = null;//上传图片功能 popupWindow
    private View pop_view;
    /**
     * Set by the camera button to the file the camera will write. onActivityResult resets it to an
     * empty string after an upload, and its length check then skips the camera branch on later
     * results.
     */
    String mFilePath;//照片路径
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_information);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Both values default to empty strings when nothing is stored, and are sent as they are in
        // every request below.
        SharedPreferences file_set = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = file_set.getString("user_id", "");
        user_token = file_set.getString("user_token", "");
        invoice_id = getIntent().getStringExtra("invoice_id");
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A reply whose msg is ok stores its token field. Any other msg is shown as a
                // toast on the UI thread. An unparsable or null reply is swallowed by the empty
                // catch, leaving token null.
                String token = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/gene-token", "&bucket=brand");
                try {
                    JSONObject jsonObject = JSONObject.parseObject(token);
                    if (jsonObject != null && jsonObject.getString("msg").equals("ok")) {
                        InvoiceInformationActivity.this.token = jsonObject.getString("token");
                    } else if (jsonObject != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InvoiceInformationActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored credentials, invoice_id and role=2 go in one form body. A null reply
                // sends no message, so the views keep their layout text.
                String invoiceList = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/invoice-list", "user_id=" + user_id + "&token=" + user_token + "&invoice_id=" + invoice_id + "&role=2");
                Log.i("获取发票信息s", "run: " + invoiceList);
                if (invoiceList != null) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = invoiceList;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void initView() {
        invoice_information_back = findViewById(R.id.invoice_information_back);
        invoice_information_back.setOnClickListener(this);
        order_member = findViewById(R.id.invoice_information_order_member);
        order_money = findViewById(R.id.invoice_information_order_money);
        information_style = findViewById(R.id.invoice_information_style);
        header_style = findViewById(R.id.invoice_information_header_style);
        header_name = findViewById(R.id.invoice_information_header_name);
        company_member = findViewById(R.id.invoice_information_company_member);
        invoice_information_company_line = findViewById(R.id.invoice_information_company_line);
        information_picture = findViewById(R.id.invoice_information_picture);
        information_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_information_back:
                finish();
                break;
            case R.id.invoice_information_picture:
                showWindow(information_picture);
                break;
        }
    }

    /**
     * Each call inflates a new popup, so the checks below see a window that is not yet showing,
     * and the last branch places it at the bottom of the screen. The three buttons are wired after
     * it is shown, and each of them dismisses the popup.
     */
    private void showWindow(View v) {
        pop_view = LayoutInflater.from(this).inflate(R.layout.send_evaluate_photo_pop, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            int xOffset = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(v, xOffset, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }

        Button button_photo = pop_view.findViewById(R.id.item_popupwindows_camera);
        Button button_photo_gallery = pop_view.findViewById(R.id.item_popupwindows_Photo);
        Button button_cancel = pop_view.findViewById(R.id.item_popupwindows_cancel);

        //拍照并保存照片路径，Android7.0后使用FileProvider生成Uri
        button_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the current milliseconds plus a fixed suffix under the external
                // storage root. onActivityResult later reads this same path to find the captured
                // photo.
                mFilePath = Environment.getExternalStorageDirectory().getPath();
                mFilePath = mFilePath + "/" + System.currentTimeMillis() + "ipeitao.png";
                String state = Environment.getExternalStorageState();
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                if (state.equals(Environment.MEDIA_MOUNTED)) {//判断内存里是否含有SD卡
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(InvoiceInformationActivity.this, "com.example.yangm.industrychain4.fileprovider", new File(mFilePath));
                        getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 1 selects the camera case in onActivityResult.
                    startActivityForResult(getImageByCamera, 1);
                } else {
                    Toast.makeText(InvoiceInformationActivity.this, "内存不可用", Toast.LENGTH_LONG).show();
                }
                popupWindow.dismiss();
            }
        });

        //相册
        button_photo_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 selects the gallery case, which resolves the picked item to a
                // file path before uploading.
                startActivityForResult(pickIntent, 2);
                popupWindow.dismiss();
            }
        });

        //取消
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    //上传图片到七牛云加的Handler（1上传到七牛云成功）（2获取信息）
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so both cases run
            // there. Case 1 still starts its own thread because it makes a network call.
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String invoice = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=invoice/invoice-img", "user_id=" + user_id + "&token=" + user_token + "&invoice_id=" + invoice_id + "&key=" + key2);
                            if (invoice != null) {
                                // Success is judged only by the raw reply containing the text 200
                                // anywhere; otherwise nothing is shown.
                                if (invoice.contains("200")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(InvoiceInformationActivity.this, "图片上传完成", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                    break;
                //获取信息
                case 2:
                    try {
                        // getString returns null for a missing key, and calling equals or length
                        // on it throws. The empty catch then stops filling, so every field after
                        // the missing one keeps its layout text.
                        JSONObject string = JSONObject.parseObject(msg.obj.toString());
                        order_member.setText(string.getString("order_id"));
                        order_money.setText(string.getString("invoice_price"));
                        // Only electronic invoices (type 1) show the picture link. Type 2 hides
                        // it, and any other value leaves its visibility as it was.
                        if (string.getString("invoice_type").equals("2")) {
                            information_style.setText("纸质发票");
                            information_picture.setVisibility(View.INVISIBLE);
                        } else if (string.getString("invoice_type").equals("1")) {
                            information_style.setText("电子发票");
                            information_picture.setVisibility(View.VISIBLE);
                        }
                        if (string.getString("headline_type").equals("1")) {
                            header_style.setText("个人或事业单位");
                            // Any headline_type other than 1 is treated as a company, which shows
                            // the tax number row.
                            invoice_information_company_line.setVisibility(View.INVISIBLE);
                        } else {
                            header_style.setText("企业");
                            invoice_information_company_line.setVisibility(View.VISIBLE);
                            company_member.setText(string.getString("tax_number"));
                        }
                        header_name.setText(string.getString("headline_name"));
                        // A non-empty invoice_img means a picture is already attached, so the link
                        // text changes to offer replacing it.
                        if (string.getString("invoice_img").length() > 0) {
                            information_picture.setText("更改电子发票图片");
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    //七牛云生成token变量
    private String token;

    //回调图片处理方法onActivityResult(1拍照2相册)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch runs before the request-code switch and for any request code. It
        // depends only on mFilePath naming a file longer than one byte, so a cancelled capture,
        // which leaves the file empty or absent, uploads nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFilePath != null && mFilePath.length() > 1) {
            File file = new File(mFilePath);
            Long file_sie = file.length();
            if (file_sie > 1) {
                BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
                mBitmapOptions.inJustDecodeBounds = false; // This sets the decode to get the actual bitmap
                mBitmapOptions.inSampleSize = 1; // No downsampling
                Bitmap setBitmap = BitmapFactory.decodeFile(mFilePath, mBitmapOptions);
                // The decoded bitmap goes through FileUtils.saveBitmap. After a 200 ms pause it is
                // rotated by the angle readPictureDegree reads from the same path. The rotated
                // copy is saved by saveImageToGallery, and that new path is the one uploaded.
                setBitmap = FileUtils.saveBitmap(setBitmap, mFilePath);
                SystemClock.sleep(200);
                mFilePath = saveImageToGallery(this, FileUtils.rotaingImageView(FileUtils.readPictureDegree(mFilePath), setBitmap));
                uploadImg2QiNiu(mFilePath);
                // Clearing the path makes the length check above fail on later results, so the
                // same photo is not uploaded twice.
                mFilePath = "";
            }
        }
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // This case handles a camera that returns its image in the Intent. A returned
                    // URI is decoded from its path; otherwise the data bitmap from the extras is
                    // used.
                    if (data.getData() != null || data.getExtras() != null) {
                        Uri uri = data.getData();//是否保存图像
                        if (uri != null) {
                            photo = BitmapFactory.decodeFile(uri.getPath());//是否存图像
                        }
                        if (photo == null) {//是否有图像
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {//有图像getBitmap
                                photo = (Bitmap) bundle.get("data");
                                FileOutputStream fileOutputStream = null;
                                try {//建文件夹创建图像
                                    String KuboPath = Environment.getExternalStorageDirectory() + "/industrychain4";//Kubo在SDcard下的路径,可自定义
                                    File file = new File(KuboPath);
                                    if (!file.exists()) {
                                        file.mkdir();
                                    }
                                    // The pattern yields year, month, day, seconds and
                                    // milliseconds, with no hour or minute fields.
                                    String filename = "MT" + (new SimpleDateFormat("yyyyMMddssSSS")).format(new Date()) + ".jpg";//自动生成图像名称
                                    File mediaFile = new File(KuboPath, filename);
                                    fileOutputStream = new FileOutputStream(mediaFile);//输出图像
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Leaves the switch, so the close below is not reached while
                                    // fileOutputStream is still null.
                                    break;
                                }
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 2://接收图片，赋值，更新图片
                    Uri uri = data.getData();
                    // Only the DATA column is requested, because it holds the file path that
                    // uploadImg2QiNiu needs.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    // A provider may give no cursor, or no path in DATA: then there is no file to upload.
                    String imagePath = null;
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        imagePath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    if (imagePath == null) {
                        Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    uploadImg2QiNiu(imagePath);
                    break;
            }
        }
    }

    //保存图片到本地
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // Writes bmp as a JPEG at quality 100 into a folder under external storage, registers it
        // with MediaStore, asks the media scanner to index it, and returns the written file's
        // absolute path. A write failure is only logged: the same path is still registered and
        // returned.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {//如果文件不存在就创建新的文件。
            appDir.mkdir();
        }
        String mFileTemp = Environment.getExternalStorageDirectory().getPath() + "/ipeitao";
        // This path is used only for its name. With currentTimeMillis at 1234 the name is
        // 1234.png, and that file is created inside appDir, not in the folder named here.
        String mFilePath = mFileTemp + "/" + System.currentTimeMillis() + ".png";
        File baitapuFile = new File(mFilePath);
        String fileNameBaoCun = baitapuFile.getName();
        File file = new File(appDir, fileNameBaoCun);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileNameBaoCun, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        return file.getAbsolutePath();
    }

    /**
     * 上传图片至七牛云
     */
    private void uploadImg2QiNiu(String mFilePathQiniu) {
        // The key requested is icon_ plus the current milliseconds, for example icon_1234. On
        // success the key reported back is stored in key2 before message 1 is sent, so the handler
        // posts the key the storage kept. A failure is only logged, and the invoice is not
        // updated.
        UploadManager mUploadManager = IptInterface.uploadManager();
        String mImageKey = "icon_" + System.currentTimeMillis();//设置七牛云图片名称
        mUploadManager.put(new File(mFilePathQiniu), mImageKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                if (info.isOK()) {
                    Log.i("tester图片111", "complete: " + key);
                    Message message = new Message();
                    message.what = 1;
                    key2 = key;
                    handler.sendMessage(message);
                } else {
                    Log.i("tester图片111", "complete: " + info.error);
                }
            }
        }, null);
    }

}
