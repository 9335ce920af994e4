/*
 * Drives the settings and account screens. Each test signs in its own number and opens a screen,
 * from the settings menu or directly. It works that screen through taps, typed text, dialogs and
 * popups, then checks the user's record on the server through the JSONObject that signIn returns.
 * The popup and field helpers serve the profile screen's field popups, waiting until a popup
 * window shows before touching its views. SMS codes are read back from the server store, and
 * picked or cropped images are supplied by feeding results back into the activity.
 */
package com.example.yangm.industrychain4.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_dynamic.DynamicLocationChooseActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.AboutUsActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.AccountSecurityActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.BandcardBound2Activity;
import com.example.yangm.industrychain4.activity_mine.mine_set.CancleAccountApplyActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.CancleAccountJudgeActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.CancleAccountStatusActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.ModifyPhonenumActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.OpinionBackActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalDataActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalQuickmarkActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.TabCheckActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the account. */
public class SettingsTest extends MineCase {

    @Test
    public void settingsShowTheQqGroupAndClearTheCache() {
        signIn("13800052801");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        // The group icon turning visible shows the settings reply is handled before the cache is
        // cleared.
        waitUntil(() -> s.findViewById(R.id.iv_qq_qun).getVisibility() == android.view.View.VISIBLE);
        tapWord(s.getWindow().getDecorView(), "清除缓存");
        // ok() confirms clearing, after which the size label must read 0MB.
        ok();
        assertTrue(shows(s, "0MB"));
    }

    @Test
    public void logOutClearsTheSignIn() {
        JSONObject me = signIn("13800052901");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        tapWord(s.getWindow().getDecorView(), "退出登录");
        ok();
        Intent i = next(s);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // me is the server's record, so a null token shows the sign-out reached the server, and
        // the blank user_id shows the saved preferences were cleared.
        assertNull(me.getString("token"));
        assertEquals("", context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_id", ""));
    }

    @Test
    public void bindAnAlipayAccount() {
        JSONObject me = signIn("13800053001");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        tapWord(s.getWindow().getDecorView(), "绑定支付宝");
        BandcardBound2Activity b = start(BandcardBound2Activity.class, next(s));
        // An empty submit must be refused with a toast before any field is filled.
        click(b, R.id.andcard_bound2_submit);
        waitToast("请正确输入支付宝账号、名称");
        type(b, R.id.andcard_bound2_number, "me@pay.example");
        type(b, R.id.andcard_bound2_name, "李四");
        click(b, R.id.andcard_bound2_submit);
        // The holder name on the record shows the save reached the server; the second layout then
        // shows the bound account.
        waitUntil(() -> "李四".equals(me.getString("household")));
        waitUntil(() -> b.findViewById(R.id.andcard_bound2_linearlayout2).isShown());
        assertEquals("2", me.getString("withdraw_way"));
    }

    @Test
    public void closeTheAccountThenRevoke() {
        JSONObject me = signIn("13800053101");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        tapWord(s.getWindow().getDecorView(), "注销账号");
        CancleAccountJudgeActivity j = start(CancleAccountJudgeActivity.class, next(s));
        // Confirming here and in the dialog opens the application screen, with the phone number as
        // an extra.
        click(j, R.id.cancle_account_judge_sure);
        ok();
        Intent ai = next(j);
        assertEquals("13800053101", ai.getStringExtra("user_phone"));
        CancleAccountApplyActivity a = start(CancleAccountApplyActivity.class, ai);
        click(a, R.id.cancle_account_apply_authcode);
        waitUntil(() -> server.store.lastSms("13800053101") != null);
        // The typed code is chosen against the one sent: if the sent code were 000000 it types
        // 111111, otherwise 000000, so the first try is always wrong.
        type(a, R.id.cancle_account_apply_code, "000000".equals(server.store.lastSms("13800053101")) ? "111111" : "000000");
        click(a, R.id.cancle_account_apply_next);
        waitToast("验证码错误");
        // The real code from the store then passes and reveals the password fields.
        type(a, R.id.cancle_account_apply_code, server.store.lastSms("13800053101"));
        click(a, R.id.cancle_account_apply_next);
        waitUntil(() -> a.findViewById(R.id.cancle_account_apply_password1).isShown());
        type(a, R.id.cancle_account_apply_password1, "abc123");
        type(a, R.id.cancle_account_apply_password2, "abc123");
        click(a, R.id.cancle_account_apply_sure);
        CancleAccountStatusActivity st = start(CancleAccountStatusActivity.class, next(a));
        waitText(st, "15");
        // Applying stores a cancel time on the record; revoking below must clear it back to null.
        assertTrue(me.getString("cancel_time") != null);
        click(st, R.id.cancle_account_status_backout);
        waitUntil(() -> me.getString("cancel_time") == null);
    }

    @Test
    public void aboutUsShowsTheContact() {
        signIn("13800053201");
        AboutUsActivity a = start(AboutUsActivity.class);
        tapWord(a.getWindow().getDecorView(), "联系方式");
        // The contact dialog may show later, so the test waits for it before reading its message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("手机：400-800-8000\n邮箱：service@ipeitao.example", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void changeThePhoneNumber() {
        JSONObject me = signIn("13800053301");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        tapWord(s.getWindow().getDecorView(), "账号安全");
        AccountSecurityActivity sec = start(AccountSecurityActivity.class, next(s));
        tapWord(sec.getWindow().getDecorView(), "修改手机号");
        ModifyPhonenumActivity m = start(ModifyPhonenumActivity.class, next(sec));
        assertTrue(shows(m, "当前手机号：13800053301"));
        type(m, R.id.modify_phonenum_phone, "13800053302");
        click(m, R.id.modify_phonenum_send);
        waitToast("发送成功");
        // The code sent to the new number is read from the store.
        type(m, R.id.modify_phonenum_code, server.store.lastSms("13800053302"));
        click(m, R.id.modify_phonenum_submit);
        waitToast("修改成功");
        assertEquals("13800053302", me.getString("phone"));
    }

    @Test
    public void sendFeedback() {
        JSONObject me = signIn("13800053401");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        tapWord(s.getWindow().getDecorView(), "意见反馈");
        OpinionBackActivity o = start(OpinionBackActivity.class, next(s));
        click(o, R.id.opinion_back_submit);
        waitToast("请填写反馈内容");
        type(o, R.id.opinion_back_content, "希望增加夜间模式");
        click(o, R.id.opinion_back_submit);
        waitToast("提交成功，感谢您的反馈");
        // The feedback is found by the user's id in the opinion table.
        assertEquals("希望增加夜间模式", server.store.find("opinion", "user_id", me.getString("user_id")).getString("content"));
    }

    @Test
    public void backDropsThePickedPhotos() {
        signIn("13800053402");
        // Bimp.tempSelectBitmap is static, so whatever back leaves in it carries over to the next
        // OpinionBackActivity, whose grid is expected to count one cell.
        Bimp.tempSelectBitmap.add(new ImageItem());
        start(OpinionBackActivity.class).onBackPressed();
        OpinionBackActivity o = start(OpinionBackActivity.class);
        assertEquals(1, ((android.widget.GridView) o.findViewById(R.id.opinion_back_grid)).getAdapter().getCount());
    }

    private static android.widget.PopupWindow popup(Activity a) {
        // Both conditions are checked, so a popup that is no longer showing is never returned.
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null && shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    /** Types the value into the field popup that the row opens and commits it. */
    private static void field(PersonalDataActivity d, int row, int edit, String value) {
        click(d, row);
        // The edit box lives in the popup's content view, not in the activity.
        android.view.View p = popup(d).getContentView();
        ((android.widget.EditText) p.findViewById(edit)).setText(value);
        tap(p.findViewById(R.id.tv_commit));
        // A last wait lets the commit's work run before the caller checks the result.
        waitUntil(() -> true);
    }

    @Test
    public void editMyProfile() {
        JSONObject me = signIn("13800053501");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        tapWord(s.getWindow().getDecorView(), "个人资料");
        PersonalDataActivity d = start(PersonalDataActivity.class, next(s));
        // Waiting for 普通用户 means the profile reply has filled the screen.
        waitText(d, "普通用户");
        field(d, R.id.tv_nickname, R.id.et_nickname, "张工");
        waitText(d, "张工");
        assertEquals("张工", me.getString("user_name"));
        field(d, R.id.tv_company, R.id.et_company, "宏达机械");
        waitText(d, "宏达机械");
        click(d, R.id.tv_sex);
        tap(popup(d).getContentView().findViewById(R.id.tv_women));
        waitText(d, "女");
        // Choosing women stores sex 0 on the record.
        assertEquals("0", me.getString("sex"));

        click(d, R.id.rl_location);
        Intent map = next(d);
        assertEquals(DynamicLocationChooseActivity.class.getName(), map.getComponent().getClassName());
        // The location screen is skipped: its result code 66 and the address, longitude and
        // latitude extras are handed back directly.
        shadowOf(d).receiveResult(map, 66, new Intent().putExtra("address", "杭州市西湖区").putExtra("longitude", "120.1").putExtra("latitude", "30.2"));
        waitText(d, "杭州市西湖区");
        click(d, R.id.rl_gexing);
        // The signature row opens an alert dialog, and its first EditText takes the text.
        android.widget.EditText e = first(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.widget.EditText.class);
        e.setText("踏实做事");
        ok();
        waitText(d, "踏实做事");
        assertEquals("踏实做事", me.getString("slogan"));
        // The address came only from the location result, so finding it on the record shows that
        // result was saved.
        assertEquals("杭州市西湖区", me.getString("address"));
    }

    /** The tags row opens the tag screen; description, need and resource are saved through EditTextPresenter. */
    @Test
    public void myTagsAndNeed() {
        JSONObject me = signIn("13800053504");
        // The position is put on the record before the screen opens, so the loaded profile must
        // show it.
        me.put("position", "总经理");
        PersonalDataActivity d = start(PersonalDataActivity.class);
        waitText(d, "总经理");
        click(d, R.id.tv_tab);
        // The tags row only opens the tag screen, which this test does not walk.
        assertEquals(TabCheckActivity.class.getName(), next(d).getComponent().getClassName());
        click(d, R.id.tv_need);
        first(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.widget.EditText.class).setText("求购铸件");
        ok();
        waitText(d, "求购铸件");
        assertEquals("求购铸件", me.getString("need"));
    }

    /** The field popups keep invalid input: the toast tells why, nothing is sent and the popup stays. */
    @Test
    public void profileRefusesABadAgeOrPhone() {
        JSONObject me = signIn("13800053502");
        PersonalDataActivity d = start(PersonalDataActivity.class);
        waitText(d, "普通用户");
        // 101 is one above the 1-100 range.
        field(d, R.id.tv_age, R.id.et_age, "101");
        waitToast("请输入1-100的数字");
        assertTrue(popup(d).isShowing());
        popup(d).dismiss();
        // Seven digits fail the 11-digit check.
        field(d, R.id.tv_phone, R.id.et_phone, "1380005");
        waitToast("请输入11位手机号");
        popup(d).dismiss();
        field(d, R.id.tv_age, R.id.et_age, "35");
        waitUntil(() -> "35".equals(((android.widget.TextView) d.findViewById(R.id.tv_age)).getText().toString()));
        // 35 is inside the range, so it is saved.
        assertEquals("35", me.getString("age"));
        // The phone is still the signed-in number, so the refused value was never sent.
        assertEquals("13800053502", me.getString("phone"));
    }

    /** The avatar: a photo from the album, cropped, uploaded to Qiniu and saved as the new head. */
    @Test
    public void changeMyAvatar() throws Exception {
        JSONObject me = signIn("13800053503");
        PersonalDataActivity d = start(PersonalDataActivity.class);
        click(d, R.id.rl_head);
        tap(popup(d).getContentView().findViewById(R.id.item_popupwindows_Photo));
        Intent pick = next(d);
        // Choosing the album fires a pick intent, and its result leads to a crop intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        Intent crop = next(d);
        // The crop intent names its output file; the test writes a 50 by 50 PNG there in place of
        // the crop.
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(50, 50, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
            photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // user_tou containing head_ and the user id shows the upload finished and the new head was
        // saved.
        waitUntil(() -> me.getString("user_tou").contains("head_" + me.getString("user_id")));
        // An upload token asked for the img bucket shows the upload went through the token
        // endpoint.
        assertTrue(server.store.find("upload_token", "bucket", "img") != null);
    }

    @Test
    public void myQrCard() {
        JSONObject me = signIn("13800053601");
        PersonalQuickmarkActivity q = start(PersonalQuickmarkActivity.class, "user_tou", me.getString("user_tou"), "user_name", me.getString("user_name"), "member", me.getString("member"));
        assertTrue(shows(q, "配套号：" + me.getString("member")));
        // The card image is stored under card_ plus the user id, so waiting for it shows the card
        // was made and saved.
        waitUntil(() -> server.store.find("card", "path", "card_" + me.getString("user_id") + ".png") != null);
    }
}
