/*
 * Robolectric tests for the seller-side settings screens: choosing which goods subordinates may
 * sell, inviting a subordinate by member number, keeping an invoice template and applying for an
 * invoice, binding a withdrawal account, and checking for a newer release. They follow the same
 * pattern as the other support tests: a fresh signed-in user per user() call, fully set-up
 * activities, and assertions on server.store rows once the screen finishes. Local validation
 * toasts are asserted at once, while server replies are awaited with waitUntil.
 */
package com.example.yangm.industrychain4.maxb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.AppCase;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalSetActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.BoundCardAc;
import com.example.yangm.industrychain4.maxb.ac.mine.InviteDaimaiAc;
import com.example.yangm.industrychain4.maxb.ac.mine.InvoiceActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.SetShangpAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods my subordinates may sell, inviting one, invoices, and the withdrawal account. */
public class SupportSellerToolsTest extends AppCase {
    /**
     * Static so numbers stay unique across test methods. The 1350000 prefix keeps them apart from
     * the numbers made by the sibling support test classes.
     */
    private static int phones;

    private JSONObject user() {
        return signIn("1350000" + String.format("%04d", 100 + phones++));
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void click(View v) {
        tap(v);
        waitUntil(() -> true);
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void chooseTheGoodsSubordinatesMaySell() {
        JSONObject me = user();
        // The fresh user owns only this goods, which is why the list is expected to hold exactly
        // one item.
        JSONObject g = server.store.insert("goods", "goods_id", new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("goods_name", "茶")
                .fluentPut("status", "1").fluentPut("goods_photo", new JSONArray().fluentAdd("static/head.png")));
        SetShangpAc a = open(SetShangpAc.class, new Intent());
        RecyclerView r = a.findViewById(R.id.rcy_list);
        waitUntil(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == 1);
        waitUntil(() -> r.getChildCount() > 0);
        click(r.getChildAt(0).findViewById(R.id.iv_is_check));
        click(a.findViewById(R.id.tv_save));
        waitUntil(a::isFinishing);
        // Checked on the signed-in user's row, which the save updates to list the chosen goods_id.
        assertTrue(me.getString("lower_level_goods").contains(g.getString("goods_id")));
    }

    @Test
    public void inviteBySubordinateMemberNumber_anUnknownNumberIsRefused() {
        // other is created first so that me, signed in last, does the inviting.
        JSONObject other = user(), me = user();
        InviteDaimaiAc a = open(InviteDaimaiAc.class, new Intent());
        click(a.findViewById(R.id.tv_commit));
        assertEquals("请输入对方的配套号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_member, "999");
        click(a.findViewById(R.id.tv_commit));
        // An unknown number is refused only after the server answers, hence the wait.
        waitUntil(() -> "配套号不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_member, other.getString("member"));
        click(a.findViewById(R.id.tv_commit));
        waitUntil(a::isFinishing);
        // The link row is keyed by the inviter's user_id and points to the invited user as
        // lower_user_id.
        assertEquals(other.getString("user_id"), server.store.find("lower", "user_id", me.getString("user_id")).getString("lower_user_id"));
    }

    @Test
    public void keepAnInvoiceTemplateAndApplyForAnInvoiceOfAType() {
        JSONObject me = user();
        PersonalSetActivity set = open(PersonalSetActivity.class, new Intent());
        // The invoice screen is reached from personal settings and opened with the intent that
        // settings started.
        tapWord(set.getWindow().getDecorView(), "发票");
        InvoiceActivity a = open(InvoiceActivity.class, shadowOf(set).getNextStartedActivity());
        type(a, R.id.et_name, "某某公司");
        type(a, R.id.et_tax_id, "91110000");
        click(a.findViewById(R.id.tv_save_template));
        waitUntil(() -> "模板已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("某某公司", server.store.find("invoice_tpl", "user_id", me.getString("user_id")).getString("name"));
        click(a.findViewById(R.id.tv_commit));
        // The template is saved, but an application still needs a type, and its absence is refused
        // at once.
        assertEquals("请选择发票类型", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_type));
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
        RecyclerView r = p.getContentView().findViewById(R.id.rcy_deposit_types);
        waitUntil(() -> r.getChildCount() > 0);
        // Picks the first type in the popup list, which must fill the type label.
        click(r.getChildAt(0));
        assertTrue(((TextView) a.findViewById(R.id.tv_type)).getText().length() > 0);
        click(a.findViewById(R.id.tv_commit));
        waitUntil(a::isFinishing);
        // Exactly one application is stored for this user.
        assertEquals(1, server.store.findAll("invoice_apply", "user_id", me.getString("user_id")).size());
    }

    @Test
    public void bindAnAlipayAccount_incompleteIsRefused() {
        JSONObject me = user();
        BoundCardAc a = open(BoundCardAc.class, new Intent().putExtra("user_id", me.getString("user_id")));
        // An account alone is incomplete: the name is still needed.
        type(a, R.id.et_account, "a@b.cn");
        click(a.findViewById(R.id.tv_commit));
        assertEquals("请填写完整的账户信息", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "张三");
        click(a.findViewById(R.id.tv_commit));
        waitUntil(a::isFinishing);
        // The bound account is written onto the signed-in user's row.
        assertEquals("a@b.cn", me.getString("account"));
    }

    @Test
    public void updateWhenANewerReleaseIsOut_otherwiseSayItIsTheNewest() {
        user();
        PersonalSetActivity a = open(PersonalSetActivity.class, new Intent());
        tapWord(a.getWindow().getDecorView(), "版本更新");
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A version of 999 is meant to be newer than the installed build. The row is inserted
        // without a generated key, and its download URL points at the local server.
        server.store.insert("app_version", null, new JSONObject().fluentPut("version", 999).fluentPut("url", server.store.base + "app.apk").fluentPut("type", 2));
        try {
            tapWord(a.getWindow().getDecorView(), "版本更新");
            waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null && shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
            PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
            assertTrue(p.getContentView().findViewById(R.id.tv_upgrade) != null);
            click(p.getContentView().findViewById(R.id.iv_cancel));
            assertTrue(!p.isShowing());
        } finally {
            // Emptied in finally so that later tests sharing the store go back to seeing no newer
            // release.
            server.store.table("app_version").clear();
        }
    }
}
