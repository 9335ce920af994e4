/*
 * Loads the profile once in initData on a plain thread and fills the fields, then saves one field
 * at a time through three presenters. Before each save the activity records in saving the view to
 * update and in shown the text or URL to display. showResult applies them only when the reply code
 * is 200. There is a single saving/shown pair, so a save started before the previous one answers
 * replaces it. The avatar takes two rounds through the main presenter: onPhotoCropped keeps the
 * bitmap in head and requests a token; showResult, seeing head set and a String payload, uploads
 * it; and the upload callback saves the resulting URL as field 1.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.DynamicLocationChooseActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.util.PersonalSetImageUtil;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.ac.mine.TabCheckActivity;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.popwindow.CheckAllPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.CheckSexPopwindow;
import com.example.yangm.industrychain4.maxb.popwindow.PhotoPopwindow;
import com.example.yangm.industrychain4.maxb.presenter.EditTextPresenter;
import com.example.yangm.industrychain4.maxb.presenter.EditUserDataPresenter;
import com.example.yangm.industrychain4.maxb.presenter.SloganPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * My profile, from GET v2/mobile/info. Each field is saved on its own with POST
 * v2/mobile/update-user-info: the avatar (camera or album, cropped by PersonalSetImageUtil, then
 * uploaded to Qiniu with an index/gene-token token), nickname, age, phone and company
 * (CheckAllPopwindow), sex (CheckSexPopwindow); location (picked on the map) and signature go
 * together through SloganPresenter; description, need and resource through EditTextPresenter; the position and
 * profession tags on TabCheckActivity. A field shows its new value once the server accepts it.
 */
public class PersonalDataActivity extends MvpActivity<EditUserDataPresenter> implements BookInfoContract.IView,
        CheckAllPopwindow.CheckAllCallBack, CheckSexPopwindow.SexCallBack, PhotoPopwindow.PhotoCallBack, PersonalSetImageUtil.CropHandler {
    /** CheckAllPopwindow's types 1 to 4 as EditUserDataPresenter's: name 2, age 4, phone 5, company 8. */
    private static final int[] FIELD = {0, 2, 4, 5, 8};
    /**
     * Request code for the location picker; onActivityResult also requires the picker's result
     * code to equal it.
     */
    private static final int LOCATION = 66;

    @BindView(R.id.tv_tuiguang_identity)
    TextView tvTuiguangIdentity;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_gexing)
    TextView tvGexing;
    @BindView(R.id.rl_gexing)
    RelativeLayout rlGexing;
    /**
     * Indexed by CheckAllPopwindow's type 1 to 4 (nickname, age, phone, company); slot 0 is
     * unused, so a type indexes directly.
     */
    private TextView[] fields;
    private TextView tvSex;
    private ImageView rivHead;
    /**
     * The coordinates stay empty until a place is picked, and every later slogan save sends them.
     */
    private String user_id, user_token, longitude = "", latitude = "";
    private SloganPresenter sloganPresenter;
    private EditTextPresenter textPresenter;
    /** EditTextPresenter's types 1 to 3: description, need, resource. */
    private TextView[] texts;
    /** The photo waiting for its upload token. */
    private Bitmap head;
    /** What the last request changes: the view and the text or head URL it shows once accepted. */
    private View saving;
    /**
     * Holds one value for plain fields and the avatar URL, and two (slogan, then address) when
     * saving is rlGexing.
     */
    private String[] shown;

    @Override
    protected EditUserDataPresenter createPresenter() {
        return new EditUserDataPresenter(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_personal_data);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        fields = new TextView[]{null, (TextView) findViewById(R.id.tv_nickname), (TextView) findViewById(R.id.tv_age),
                (TextView) findViewById(R.id.tv_phone), (TextView) findViewById(R.id.tv_company)};
        tvSex = findViewById(R.id.tv_sex);
        texts = new TextView[]{null, (TextView) findViewById(R.id.tv_description), (TextView) findViewById(R.id.tv_need), (TextView) findViewById(R.id.tv_resource)};
        rivHead = findViewById(R.id.riv_head);
    }

    @Override
    public void initData() {
        SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        user_id = sp.getString(SpUtils.UID, "");
        user_token = sp.getString(SpUtils.TOKEN, "");
        sloganPresenter = new SloganPresenter(this);
        textPresenter = new EditTextPresenter(this);
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every editable view and tells them apart by identity. A view
                // from texts maps to its index there, 1 to 3, which is also EditTextPresenter's
                // type. A view from fields opens CheckAllPopwindow with its index as the type.
                if (v.getId() == R.id.personal_data_back) finish();
                else if (v.getId() == R.id.rl_head) new PhotoPopwindow(PersonalDataActivity.this, PersonalDataActivity.this, 0).show(v);
                else if (v == tvSex) new CheckSexPopwindow(PersonalDataActivity.this, PersonalDataActivity.this).show(v);
                else if (v.getId() == R.id.tv_tab) startActivity(new Intent(PersonalDataActivity.this, TabCheckActivity.class));
                else if (v == texts[1] || v == texts[2] || v == texts[3]) editText(java.util.Arrays.asList(texts).indexOf(v));
                else for (int type = 1; type < fields.length; type++)
                        if (v == fields[type]) new CheckAllPopwindow(PersonalDataActivity.this, PersonalDataActivity.this, type).show(v);
            }
        };
        // The location and signature rows are not in this list; their @OnClick annotation routes
        // them to onViewClicked.
        for (View v : new View[]{findViewById(R.id.personal_data_back), findViewById(R.id.rl_head), tvSex, fields[1], fields[2], fields[3], fields[4],
                findViewById(R.id.tv_tab), texts[1], texts[2], texts[3]})
            v.setOnClickListener(edit);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // user_id and token are appended as query parameters after the route.
                final String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/mobile/info",
                        "&user_id=" + user_id + "&token=" + user_token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null or non-JSON reply, or a missing data object, falls into the
                            // catch below.
                            JSONObject o = JSON.parseObject(data).getJSONObject("data");
                            String[] keys = {null, "user_name", "age", "phone", "company"};
                            for (int i = 1; i < keys.length; i++) fields[i].setText(o.getString(keys[i]));
                            // sex "1" shows as male and "0" as female; any other value shows
                            // blank.
                            tvSex.setText("1".equals(o.getString("sex")) ? "男" : "0".equals(o.getString("sex")) ? "女" : "");
                            tvTuiguangIdentity.setText(o.getString("role_title"));
                            tvLocation.setText(o.getString("address"));
                            tvGexing.setText(o.getString("slogan"));
                            ((TextView) findViewById(R.id.tv_tab)).setText(o.getString("position") + " " + o.getString("profession"));
                            String[] words = {null, "description", "need", "resource"};
                            for (int i = 1; i < words.length; i++) texts[i].setText(o.getString(words[i]));
                            // The avatar is loaded only for a non-empty user_tou; otherwise the
                            // image view keeps what it had.
                            if (o.getString("user_tou") != null && !o.getString("user_tou").isEmpty())
                                Glide.with(PersonalDataActivity.this).load(o.getString("user_tou")).into(rivHead);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasts.show(PersonalDataActivity.this, "请求失败");
                            // After a failed load the location and signature rows are disabled,
                            // while the other fields stay clickable.
                            rlLocation.setEnabled(false);
                            rlGexing.setEnabled(false);
                        }
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.rl_location, R.id.rl_gexing})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_location) {
            startActivityForResult(new Intent(this, DynamicLocationChooseActivity.class), LOCATION);
            return;
        }
        final EditText edit = new EditText(this);
        edit.setText(tvGexing.getText());
        new AlertDialog.Builder(this).setTitle("个性签名").setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The signature is saved together with the address now shown, because
                        // SloganPresenter sends both.
                        saveSlogan(edit.getText().toString(), tvLocation.getText().toString());
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * type is 1 to 3, both the index into texts and EditTextPresenter's field type; the dialog
     * title reuses the view's hint.
     */
    private void editText(final int type) {
        final EditText edit = new EditText(this);
        edit.setText(texts[type].getText());
        new AlertDialog.Builder(this).setTitle(texts[type].getHint()).setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded just before the request, so showResult can apply the text on
                        // success.
                        saving = texts[type];
                        shown = new String[]{edit.getText().toString()};
                        textPresenter.upDataUser(type, user_id, user_token, shown[0]);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void saveSlogan(String slogan, String address) {
        // rlGexing marks a slogan save, and showResult then sets both the signature and the
        // location text from shown.
        saving = rlGexing;
        shown = new String[]{slogan, address};
        sloganPresenter.upDataUser(user_id, user_token, slogan, address, longitude, latitude);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION) {
            // Only a result code equal to 66 counts; a back press or any other code changes
            // nothing.
            if (resultCode != LOCATION) return;
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            // The new address is saved with the current signature and the coordinates just picked.
            saveSlogan(tvGexing.getText().toString(), data.getStringExtra("address"));
        } else {
            // Any other request code goes to the crop helper, with this activity as its
            // CropHandler.
            PersonalSetImageUtil.getCropHelperInstance().sethandleResultListerner(this, requestCode, resultCode, data);
        }
    }

    /**
     * type is the main presenter's field number. value is what is sent and text is what the view
     * shows after success; sex, for example, sends the id and shows the label.
     */
    private void save(int type, View view, String value, String text) {
        saving = view;
        shown = new String[]{text};
        mvpPresenter.upDataUser(type, user_id, user_token, value);
    }

    @Override
    public void checkAll(String con, int type) {
        // Maps the popup type to the presenter's field: type 3 (phone) becomes field 5.
        save(FIELD[type], fields[type], con, con);
    }

    @Override
    public void checkSex(String sex, String id) {
        // Field 3 is sex: the id is sent and the label is shown.
        save(3, tvSex, id, sex);
    }

    @Override
    public void checkPhotoType(int type) {
        PersonalSetImageUtil util = PersonalSetImageUtil.getCropHelperInstance();
        // Type 1 opens the camera and type 2 the album; any other type does nothing.
        if (type == 1) startActivityForResult(util.buildCameraIntent(this), PersonalSetImageUtil.REQUEST_CAMERA);
        else if (type == 2) startActivityForResult(util.buildGalleryIntent(this), PersonalSetImageUtil.REQUEST_GALLERY);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onPhotoCropped(Bitmap bitmap, int requestCode) {
        if (bitmap == null) {
            onCropFailed("");
            return;
        }
        // head is kept until the token arrives in showResult.
        head = bitmap;
        mvpPresenter.getQiniuToken("img");
    }

    @Override
    public void onPhotoCropped2(File file, int requestCode) {
    }

    @Override
    public void onCropFailed(String message) {
        Toasts.show(this, "图片获取失败");
    }

    @Override
    public void onCropCancel() {
    }

    private void upload(Bitmap bitmap, String token) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and the quality value of 100 is ignored for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Each upload gets a fresh key: user 42 at time 1234 ms gives head_42_1234.png.
        IptInterface.uploadManager().put(out.toByteArray(), "head_" + user_id + "_" + System.currentTimeMillis() + ".png", token, new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo info, org.json.JSONObject res) {
                // The upload callback moves to the UI thread before touching any views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!info.isOK()) Toasts.show(PersonalDataActivity.this, "头像上传失败");
                        else {
                            // The URL is the API base plus the key, saved as field 1 with rivHead
                            // as the view to update.
                            String url = IptInterface.getInstance().getIptInterfaceTou() + key;
                            save(1, rivHead, url, url);
                        }
                    }
                });
            }
        }, null);
    }

    /** The upload token (data of index/gene-token) while a photo waits, else the answer to a save. */
    @Override
    public void showResult(Object result) {
        ResponeBean bean = (ResponeBean) result;
        if (bean == null) return;
        // While head is set, a String payload is taken as the upload token. Clearing head
        // afterwards makes the next String answer count as an ordinary save reply.
        if (head != null && bean.getData() instanceof String) {
            upload(head, (String) bean.getData());
            head = null;
        } else if (bean.getCode() != 200) {
            Toasts.show(this, bean.getMsg());
        } else if (saving == rivHead) {
            Glide.with(this).load(shown[0]).into(rivHead);
        } else if (saving == rlGexing) {
            tvGexing.setText(shown[0]);
            tvLocation.setText(shown[1]);
        } else if (saving != null) {
            ((TextView) saving).setText(shown[0]);
        }
    }

    @Override
    public void showError(String msg) {
        // Dropping the waiting photo on any error means a late token cannot start an upload.
        head = null;
        Toasts.show(this, msg.isEmpty() ? "请求失败" : msg);
    }

    @Override
    protected void onDestroy() {
        // Only the two presenters created in initData are detached here.
        sloganPresenter.detachView();
        textPresenter.detachView();
        super.onDestroy();
    }
}
