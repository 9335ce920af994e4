package com.example.yangm.industrychain4.mine;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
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
import com.example.yangm.industrychain4.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the account: MINE-28..36. */
public class SettingsTest extends MineCase {

    @Test
    public void mine28_settingsShowTheQqGroupAndClearTheCache() {
        signIn("13800052801");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        waitUntil(() -> s.findViewById(R.id.iv_qq_qun).getVisibility() == android.view.View.VISIBLE);
        click(s, R.id.personal_set_catch);
        ok();
        assertTrue(shows(s, "0MB"));
    }

    @Test
    public void mine29_logOutClearsTheSignIn() {
        JSONObject me = signIn("13800052901");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        click(s, R.id.personal_set_logout);
        ok();
        Intent i = next(s);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertNull(me.getString("token"));
        assertEquals("", context().getSharedPreferences("usermessagefile", 0).getString("user_id", ""));
    }

    @Test
    public void mine30_bindAnAlipayAccount() {
        JSONObject me = signIn("13800053001");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        click(s, R.id.personal_set_bao2);
        BandcardBound2Activity b = start(BandcardBound2Activity.class, next(s));
        click(b, R.id.andcard_bound2_submit);
        waitToast("请正确输入支付宝账号、名称");
        type(b, R.id.andcard_bound2_number, "me@pay.example");
        type(b, R.id.andcard_bound2_name, "李四");
        click(b, R.id.andcard_bound2_submit);
        waitUntil(() -> "李四".equals(me.getString("household")));
        waitUntil(() -> b.findViewById(R.id.andcard_bound2_linearlayout2).isShown());
        assertEquals("2", me.getString("withdraw_way"));
    }

    @Test
    public void mine31_closeTheAccountThenRevoke() {
        JSONObject me = signIn("13800053101");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        click(s, R.id.personal_ser_about_cancle);
        CancleAccountJudgeActivity j = start(CancleAccountJudgeActivity.class, next(s));
        click(j, R.id.cancle_account_judge_sure);
        ok();
        Intent ai = next(j);
        assertEquals("13800053101", ai.getStringExtra("user_phone"));
        CancleAccountApplyActivity a = start(CancleAccountApplyActivity.class, ai);
        click(a, R.id.cancle_account_apply_authcode);
        waitUntil(() -> server.store.lastSms("13800053101") != null);
        type(a, R.id.cancle_account_apply_code, "000000".equals(server.store.lastSms("13800053101")) ? "111111" : "000000");
        click(a, R.id.cancle_account_apply_next);
        waitToast("验证码错误");
        type(a, R.id.cancle_account_apply_code, server.store.lastSms("13800053101"));
        click(a, R.id.cancle_account_apply_next);
        waitUntil(() -> a.findViewById(R.id.cancle_account_apply_password1).isShown());
        type(a, R.id.cancle_account_apply_password1, "abc123");
        type(a, R.id.cancle_account_apply_password2, "abc123");
        click(a, R.id.cancle_account_apply_sure);
        CancleAccountStatusActivity st = start(CancleAccountStatusActivity.class, next(a));
        waitText(st, "15");
        assertTrue(me.getString("cancel_time") != null);
        click(st, R.id.cancle_account_status_backout);
        waitUntil(() -> me.getString("cancel_time") == null);
    }

    @Test
    public void mine32_aboutUsShowsTheContact() {
        signIn("13800053201");
        AboutUsActivity a = start(AboutUsActivity.class);
        click(a, R.id.about_us_connect_way);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("手机：400-800-8000\n邮箱：service@ipeitao.example", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void mine33_changeThePhoneNumber() {
        JSONObject me = signIn("13800053301");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        click(s, R.id.personal_set_account_security);
        AccountSecurityActivity sec = start(AccountSecurityActivity.class, next(s));
        click(sec, R.id.account_security_modify_password);
        ModifyPhonenumActivity m = start(ModifyPhonenumActivity.class, next(sec));
        assertTrue(shows(m, "当前手机号：13800053301"));
        type(m, R.id.modify_phonenum_phone, "13800053302");
        click(m, R.id.modify_phonenum_send);
        waitUntil(() -> server.store.lastSms("13800053302") != null);
        type(m, R.id.modify_phonenum_code, server.store.lastSms("13800053302"));
        click(m, R.id.modify_phonenum_submit);
        waitToast("修改成功");
        assertEquals("13800053302", me.getString("phone"));
    }

    @Test
    public void mine34_sendFeedback() {
        JSONObject me = signIn("13800053401");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        click(s, R.id.personal_set_opinion_back);
        OpinionBackActivity o = start(OpinionBackActivity.class, next(s));
        click(o, R.id.opinion_back_submit);
        waitToast("请填写反馈内容");
        type(o, R.id.opinion_back_content, "希望增加夜间模式");
        click(o, R.id.opinion_back_submit);
        waitToast("提交成功，感谢您的反馈");
        assertEquals("希望增加夜间模式", server.store.find("opinion", "user_id", me.getString("user_id")).getString("content"));
    }

    @Test
    public void mine35_editMySignature() {
        JSONObject me = signIn("13800053501");
        PersonalSetActivity s = start(PersonalSetActivity.class);
        click(s, R.id.personal_set_data);
        PersonalDataActivity d = start(PersonalDataActivity.class, next(s));
        click(d, R.id.rl_gexing);
        android.widget.EditText e = first(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.widget.EditText.class);
        e.setText("踏实做事");
        ok();
        waitText(d, "踏实做事");
        assertEquals("踏实做事", me.getString("slogan"));
    }

    @Test
    public void mine36_myQrCard() {
        JSONObject me = signIn("13800053601");
        PersonalQuickmarkActivity q = start(PersonalQuickmarkActivity.class, "user_tou", me.getString("user_tou"), "user_name", me.getString("user_name"), "member", me.getString("member"));
        assertTrue(shows(q, "配套号：" + me.getString("member")));
        waitUntil(() -> server.store.find("card", "path", "card_" + me.getString("user_id") + ".png") != null);
    }
}
