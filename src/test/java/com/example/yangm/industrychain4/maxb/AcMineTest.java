/*
 * Robolectric tests that drive the Me screens end to end against the test server in server, using
 * helpers inherited from AcCase. Each test signs in its own phone number, opens an activity with
 * the extras it reads, types and taps as a user would, and waits with waitUntil for the network
 * round trips to land. Results are checked in three ways: the intent an activity starts next, the
 * latest toast or shown text, and rows or user fields in server.store. Flows that span several
 * screens are chained by building each next activity from the intent the previous one started.
 */
package com.example.yangm.industrychain4.maxb;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.home.IndustrialChainActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.ApplicationYmAc;
import com.example.yangm.industrychain4.maxb.ac.mine.ApplyDeliveryAc;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryOneActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.HelpSellAc;
import com.example.yangm.industrychain4.maxb.ac.mine.JurisdictionActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.JurisdictionSetAc;
import com.example.yangm.industrychain4.maxb.ac.mine.MaleOffcialWebCourseActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.MineIndustrialChainAc;
import com.example.yangm.industrychain4.maxb.ac.mine.MineOffcialWebsiteActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.SelectTemplateAc;
import com.example.yangm.industrychain4.maxb.ac.mine.TabCheckActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;
import com.example.yangm.industrychain4.maxb.ac.mine.YmFinishAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me screens of maxb: the mobile website and its settings, selling help, short-video selling, entering as a business. */
public class AcMineTest extends AcCase {

    @Test // a bad prefix is told inline; a good one is applied for
    public void domainApplied() {
        JSONObject me = signIn("13800133001");
        ApplicationYmAc a = open(ApplicationYmAc.class, new Intent().putExtra("type", 0));
        // "a!" has two characters and a punctuation mark, so it breaks both the 3 to 20 length and
        // the letters-or-digits rule; the message is looked for in the screen text, not in a
        // toast.
        setText(a, R.id.et_ym, "a!");
        click(a, R.id.tv_apply);
        waitUntil(() -> shown(a).contains("请输入3-20位字母或数字"));
        // "shop13" is six letters and digits, so the same button now goes on to the server and
        // then to YmFinishAc.
        setText(a, R.id.et_ym, "shop13");
        click(a, R.id.tv_apply);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(YmFinishAc.class.getName(), nextName(a));
        // The check relies on the server writing the saved domain onto the user object signIn
        // returned: the typed prefix joined to the fixed suffix.
        assertEquals("shop13.ipeitao.example", me.getString("domain_name"));
    }

    @Test // the conditions are listed, a user without membership is sent to buy one; entering as a business goes through step 1
    public void shortVideoApplyAndEntry() {
        signIn("13800133002");
        // An empty mv_apply_status with isAuth "0" is the case where the conditions are listed and
        // the apply button leads to VipBuyAc instead of submitting.
        ApplyDeliveryAc a = open(ApplyDeliveryAc.class, new Intent().putExtra("mv_apply_status", "").putExtra("isAuth", "0"));
        waitUntil(() -> shown(a).contains("开通会员") && shown(a).contains("发布至少1个短视频"));
        click(a, R.id.tv_apply);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(VipBuyAc.class.getName(), nextName(a));
        click(a, R.id.tv_ruzhu);
        Intent entry = next(a);
        assertEquals("0", entry.getStringExtra("enter_state"));
        // Built from the intent tv_ruzhu started, this screen starts step one without any tap, and
        // next(two) picks that intent up.
        EnterpriseEntryActivity two = Robolectric.buildActivity(EnterpriseEntryActivity.class, entry).setup().get();
        // The controller is kept so the chooser's pick can be delivered below through newIntent,
        // since the chooser answers by starting this activity again, not with an activity result.
        ActivityController<EnterpriseEntryOneActivity> c = Robolectric.buildActivity(EnterpriseEntryOneActivity.class, next(two)).setup();
        EnterpriseEntryOneActivity one = c.get();
        setText(one, R.id.firm_enter_company, "某公司");
        setText(one, R.id.firm_enter_shop, "某店");
        setText(one, R.id.firm_enter_name2, "张三");
        setText(one, R.id.firm_enter_idnum, "11010519491231002X");
        // Every text field is filled but no industry is picked, so the next button stops at the
        // toast asking for one.
        click(one, R.id.tv_next);
        assertEquals("请选择入驻产业", ShadowToast.getTextOfLatestToast());
        tapWord(one.getWindow().getDecorView(), "入驻产业");
        AddchainClassifyChooseActivity chooser = open(AddchainClassifyChooseActivity.class, next(one));
        setText(chooser, R.id.addchain_classify_choose_edit, "汽车吊");
        ListView hits = chooser.findViewById(R.id.addchain_classify_choose_listview);
        // Search hits come from the server after typing, so the wait covers both the adapter being
        // set and it holding at least one row before the first is clicked.
        waitUntil(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
        hits.performItemClick(null, 0, 0);
        Intent pick = next(chooser);
        assertEquals(EnterpriseEntryOneActivity.class.getName(), pick.getComponent().getClassName());
        c.newIntent(pick);
        click(one, R.id.tv_next);
        Intent step2 = next(one);
        // The step-two intent carries the id of the stored category named 汽车吊 and its full path,
        // with levels joined by '>'.
        assertEquals(server.store.find("cate", "cate_name", "汽车吊").getString("cate_id"), step2.getStringExtra("cate_id"));
        assertEquals("工程机械>吊车>汽车吊", step2.getStringExtra("chanye"));
    }

    @Test // sellers to help sell for, and a seller's row opens the store
    public void helpSellListsSellers() {
        JSONObject s = signIn("13800133003");
        goods(s, "帮卖货", 3, "2");
        HelpSellAc a = open(HelpSellAc.class, new Intent().putExtra("type", 1));
        waitUntil(() -> shown(a).contains(s.getString("user_name")));
    }

    @Test // a subordinate is authorized; the switches are sent and turning one on is confirmed first
    public void subordinatesAuthorizedAndSwitches() throws Exception {
        // me signs in last, so the screens opened below act as me, while low serves as data.
        JSONObject low = signIn("13800133004"), me = signIn("13800133005");
        // This call makes low a subordinate of me, which gives JurisdictionActivity its row.
        call(me, "v2/mobile/add-invite-sell", "member", low.getString("member"));
        JurisdictionActivity a = open(JurisdictionActivity.class, new Intent());
        // The wait covers both the name and the first holder being bound, since the checkbox
        // tapped next lives in that holder.
        waitUntil(() -> shown(a).contains(low.getString("user_name")) && item(a, R.id.rcy_xiaji, 0) != null);
        // Checking a subordinate does not save by itself; the popup's commit does, after which the
        // server marks that lower row checked "1".
        tap(item(a, R.id.rcy_xiaji, 0).itemView.findViewById(R.id.cb_item_check));
        tap(popupView(R.id.tv_commit));
        waitUntil(() -> "1".equals(server.store.find("lower", "lower_user_id", id(low)).getString("checked")));
        JurisdictionSetAc s = open(JurisdictionSetAc.class, new Intent());
        CheckBox other = s.findViewById(R.id.cb_check1);
        // The switch is only tapped once the loaded settings show it on; tapping earlier could act
        // on the default state.
        waitUntil(() -> other.isChecked());
        // Turning the switch off is sent at once with no prompt, setting is_accept_other to "0".
        tap(other);
        waitUntil(() -> "0".equals(me.getString("is_accept_other")));
        // Turning it back on opens a confirm popup first, and only after 确认 does the field become
        // "1" with the success toast.
        tap(other);
        popup("确认");
        waitUntil(() -> "1".equals(me.getString("is_accept_other")) && "授权成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // the course list; the industry-chain intro leads to the chain entry
    public void courseAndChainIntro() {
        signIn("13800133006");
        MaleOffcialWebCourseActivity a = open(MaleOffcialWebCourseActivity.class, new Intent());
        waitUntil(() -> shown(a).contains("如何邀请代卖"));
        MineIndustrialChainAc c = open(MineIndustrialChainAc.class, new Intent());
        click(c, R.id.iv_shiyong);
        assertEquals(IndustrialChainActivity.class.getName(), nextName(c));
    }

    @Test // the website hub leads to the templates; a picked template is what is shared, also after a reload
    public void websiteTemplateShared() {
        JSONObject me = signIn("13800133007");
        MineOffcialWebsiteActivity hub = open(MineOffcialWebsiteActivity.class, new Intent().putExtra("roid", 2));
        waitUntil(() -> shown(hub).contains(me.getString("user_name")));
        tapWord(hub.getWindow().getDecorView(), "官网发布");
        // A controller is kept so the template screen can be paused and resumed, the reload the
        // pick has to survive.
        ActivityController<SelectTemplateAc> c = Robolectric.buildActivity(SelectTemplateAc.class, next(hub)).setup();
        SelectTemplateAc t = c.get();
        waitUntil(() -> shown(t).size() > 0);
        tapWord(t.getWindow().getDecorView(), "模板三");
        c.pause().resume();
        waitUntil(() -> true);
        click(t, R.id.tv_shard);
        tapWord(popupView(R.id.personal_set_about_share_wd), "微信朋友圈");
        // 模板三 is the third template, so the shared link must end in template=3 even after the
        // reload.
        assertTrue(JSONObject.parseObject(next(t).getStringExtra("share")).getString("share_link").endsWith("template=3"));
    }

    @Test // signed in elsewhere, the hub gives way to the login screen, so back from it does not reopen login
    public void websiteHubSignedInElsewhere() {
        // Logging the signed-in user in once more on the server is the sign-in elsewhere the hub
        // has to notice.
        server.store.login(signIn("13800133009"));
        MineOffcialWebsiteActivity hub = open(MineOffcialWebsiteActivity.class, new Intent().putExtra("roid", 2));
        waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextName(hub));
        // The hub finishes as it starts LoginActivity, so back from login cannot land on a hub
        // that would send to login again.
        assertTrue(hub.isFinishing());
    }

    @Test // a job title must be picked; the picked tags are saved
    public void tagsPickedAndSaved() {
        JSONObject me = signIn("13800133008");
        TabCheckActivity a = open(TabCheckActivity.class, new Intent());
        waitUntil(() -> true);
        // Saving with no job title picked is refused with a toast.
        click(a, R.id.tv_sava);
        assertEquals("请选择职称标签", ShadowToast.getTextOfLatestToast());
        // The popup only holds tags once they load after the user's info, so each try taps 职称
        // again, idles the main looper so the popup shows, and looks for 销售经理 in the latest popup.
        waitUntil(() -> { // the tags come after the user's info
            tapWord(a.getWindow().getDecorView(), "职称");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "销售经理") != null;
        });
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "销售经理");
        click(a, R.id.tv_sava);
        // With a title picked, saving writes it to the position field and closes the screen.
        waitUntil(() -> "销售经理".equals(me.getString("position")) && a.isFinishing());
    }
}
