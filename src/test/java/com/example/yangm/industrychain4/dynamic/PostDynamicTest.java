/*
 * Drives the Discover screen's post flow end to end: a floating button on MainActivity opens
 * SendDynamicActivity, which in turn opens the category, place, album and video screens and reads
 * their results back before posting. Each test signs in, opens the sender through openSend, fills
 * it in, and posts through sent, which reads the new row from the server's "dynamic" table. The
 * picture test routes the phone's media queries to the Gallery provider, whose static photo must
 * be set first. The first test then reopens MainActivity to check the nearby list and the detail
 * screen, and the last test covers the refusals.
 */
package com.example.yangm.industrychain4.dynamic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_dynamic.DynamicDetailActivity;
import com.example.yangm.industrychain4.activity_dynamic.DynamicLocationChooseActivity;
import com.example.yangm.industrychain4.activity_dynamic.RecordVideoActivity;
import com.example.yangm.industrychain4.activity_dynamic.SendDynamicActivity;
import com.example.yangm.industrychain4.activity_dynamic.SendDynamicClassifyActivity;
import com.example.yangm.industrychain4.activity_mine.AlbumActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a dynamic from Discover's floating button, and finding it in the nearby list. */
public class PostDynamicTest extends DynCase {

    /** The phone's gallery: one picture in a "Camera" folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so one file is shared by every query and every test; query dereferences it, so
         * it must be set before the provider is registered.
         */
        static File photo;

        public boolean onCreate() { return true; }

        /**
         * Ignores the URI, selection, arguments and sort order, so every query sees the same
         * single row.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The columns are whatever projection the caller asked for; the row below supplies two
            // values, so it fits a two-column projection, and MatrixCursor.addRow rejects a row
            // whose length differs from the column count.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{photo.getAbsolutePath(), "Camera"});
            return c;
        }

        public String getType(Uri u) { return null; }

        public Uri insert(Uri u, ContentValues v) { return null; }

        public int delete(Uri u, String s, String[] a) { return 0; }

        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Taps the floating button on Discover and returns the screen that it started, which must be a
     * SendDynamicActivity.
     */
    private SendDynamicActivity openSend(ActivityController<MainActivity> main) {
        tap(main.get().findViewById(R.id.dynamic_fragment_senddynamic));
        return next(main.get(), SendDynamicActivity.class);
    }

    /**
     * Posts what the sender holds and returns the stored row. It waits for the screen to finish
     * and checks the success toast before reading, so the row read is the one this post created.
     */
    private JSONObject sent(SendDynamicActivity send) {
        tap(send.findViewById(R.id.send_dynamic_send));
        waitUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The last row of the "dynamic" table is taken as the newest, which assumes rows are
        // appended in posting order.
        return server.store.table("dynamic").get(server.store.table("dynamic").size() - 1);
    }

    @Test
    public void postsTextWithCategoryAndPlace_thenFindsItNearbyAndOpensIt() {
        JSONObject me = signIn("15916001801");
        // Signs in first, because when signed out the floating button opens the sign-in screen
        // instead, as the last test shows.
        ActivityController<MainActivity> main = discover(R.id.dynamic_fragment_nearby_rel);
        SendDynamicActivity send = openSend(main);
        ((EditText) send.findViewById(R.id.send_dynamic_edit)).setText("新到一批纺机配件");
        tap(send.findViewById(R.id.send_dynamic_classify));
        SendDynamicClassifyActivity cls = next(send, SendDynamicClassifyActivity.class);
        ListView cl = cls.findViewById(R.id.send_dynamic_classify_listview);
        // The category list fills in asynchronously, so the click waits until the adapter has at
        // least one row.
        waitUntil(() -> cl.getAdapter() != null && cl.getAdapter().getCount() > 0);
        // Clicks position 1 with id 1 and no view; the check on classify_id further down expects
        // this pick to map to the first top-level category (parent_id "0") in the store.
        cl.performItemClick(null, 1, 1);
        back(send, cls);
        // The label changes from "选择分类" to "已选择分类" only when a category id came back; the rules
        // test shows the unchanged label.
        assertEquals("已选择分类", ((android.widget.TextView) send.findViewById(R.id.send_dynamic_classify)).getText().toString());
        // the place: AMap's place search stand-in answers no places, so the list stays empty; a pick returns 66 with the place
        tap(send.findViewById(R.id.send_dynamic_location));
        DynamicLocationChooseActivity place = next(send, DynamicLocationChooseActivity.class);
        waitUntil(() -> true);
        assertTrue(((ListView) place.findViewById(R.id.dynamic_location_choose_list)).getAdapter() == null);
        // Delivers the place result straight to the sender as if the place screen had returned it,
        // paired with the request that the sender started, so the sender's result handler reads
        // address, latitude and longitude from the extras.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, 66,
                new Intent().putExtra("address", "创业大厦").putExtra("latitude", "30.27").putExtra("longitude", "120.15"));
        JSONObject d = sent(send);
        assertEquals(me.getString("user_id"), d.getString("user_id"));
        assertEquals("新到一批纺机配件", d.getString("text"));
        assertEquals("创业大厦", d.getString("address"));
        // The category id is compared with the store's first category whose parent_id is "0".
        assertEquals(server.store.findAll("cate", "parent_id", "0").get(0).getString("cate_id"), d.getString("classify_id"));
        // back on Discover: the tabs are made anew, and the nearby tab shows the post with its place
        main.pause().stop().restart().start().resume();
        tap(main.get().findViewById(R.id.dynamic_fragment_nearby_rel));
        // The nearby list loads asynchronously, so the test waits until the post's text is on
        // screen before checking its place.
        waitUntil(() -> sees(main.get(), "新到一批纺机配件"));
        assertTrue(sees(main.get(), "创业大厦"));
        ListView lv = shownList(main.get(), R.id.fragment_nearby_dynamic_listview);
        // Clicks the post's own row at position 1 with id 0.
        lv.performItemClick(row(lv, "新到一批纺机配件"), 1, 0);
        DynamicDetailActivity detail = next(main.get(), DynamicDetailActivity.class);
        // The detail screen is opened with the post's id and with the poster's id as other_id;
        // here the poster is the signed-in user.
        assertEquals(d.getString("dynamic_id"), detail.getIntent().getStringExtra("dynamic_id"));
        assertEquals(me.getString("user_id"), detail.getIntent().getStringExtra("other_id"));
        // The comment header with a count of zero is taken as the sign that the detail has loaded,
        // and the post's text is checked only after that.
        waitUntil(() -> sees(detail, "最新评论（0）"));
        assertTrue(sees(detail, "新到一批纺机配件"));
    }

    @Test
    public void postsAPictureFromTheAlbum() throws Exception {
        signIn("15916001802");
        Gallery.photo = File.createTempFile("photo", ".jpg");
        // Writes five bytes so that the album has a real, non-empty .jpg file on disk to offer.
        Files.write(Gallery.photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Registers Gallery under the "media" authority, which MediaStore content URIs use, so the
        // album's queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        SendDynamicActivity send = openSend(discover(R.id.dynamic_fragment_nearby_rel));
        ((EditText) send.findViewById(R.id.send_dynamic_edit)).setText("样品到了\n欢迎来看");
        tap(send.findViewById(R.id.send_dynamic_addimg));
        AlbumActivity album = next(send, AlbumActivity.class);
        GridView grid = album.findViewById(R.id.myGrid);
        // Builds the first cell directly from the adapter, without laying out the grid, and
        // selects it through its toggle.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.toggle_button).performClick();
        tap(album.findViewById(R.id.ok_button));
        back(send, album);
        // Exactly one picture comes back to the sender's grid from the album.
        assertEquals(1, ((GridView) send.findViewById(R.id.send_dynamic_gridview)).getAdapter().getCount());
        JSONObject d = sent(send);
        assertEquals("样品到了\n欢迎来看", d.getString("text"));
        assertTrue(d.getString("imgs").endsWith(".jpg"));
        // imgs holds one stored file key, and the server keeps an upload record under that key.
        assertNotNull(server.store.find("file", "key", d.getString("imgs")));
    }

    @Test
    public void recordsAShortVideoAndPostsIt() {
        signIn("15916001901");
        SendDynamicActivity send = openSend(discover(R.id.dynamic_fragment_nearby_rel));
        tap(send.findViewById(R.id.send_dynamic_video));
        RecordVideoActivity rec = next(send, RecordVideoActivity.class);
        View button = rec.findViewById(R.id.record_video__button);
        com.example.yangm.industrychain4.activity_dynamic.utils.MovieRecorderView movie = rec.findViewById(R.id.record_video_movie);
        // Pressing the record button starts recording; it must stay down until the recorder's time
        // count passes 1, because a press released at once is refused as too short, as the rules
        // test shows.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitUntil(() -> movie.getTimeCount() > 1);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Releasing after a long enough take asks whether to keep the video; confirming saves it
        // and closes the recorder.
        assertEquals("是否保存视频", shadowOf(dialog()).getTitle());
        confirm();
        assertTrue(rec.isFinishing());
        back(send, rec);
        // leaving the album without a pick keeps the video
        tap(send.findViewById(R.id.send_dynamic_addimg));
        AlbumActivity album = next(send, AlbumActivity.class);
        // Leaves the album with the back key and no picture selected.
        album.onBackPressed();
        back(send, album);
        JSONObject d = sent(send);
        // The uploaded video's URL lies under the server's base address and ends in .mp4.
        assertTrue(d.getString("video_url").startsWith(server.store.base) && d.getString("video_url").endsWith(".mp4"));
    }

    @Test
    public void rules_emptyPostTooShortVideoAndSignedOut() {
        signIn("15916001902");
        SendDynamicActivity send = openSend(discover(R.id.dynamic_fragment_nearby_rel));
        // Counts the stored posts so that the end of the test can show that neither refused post
        // was saved.
        int before = server.store.table("dynamic").size();
        // An empty post is refused locally with a toast and never reaches the server.
        tap(send.findViewById(R.id.send_dynamic_send));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // the category screen's back button returns 222 without an id: no category is chosen
        tap(send.findViewById(R.id.send_dynamic_classify));
        SendDynamicClassifyActivity cls = next(send, SendDynamicClassifyActivity.class);
        // Uses the category screen's own back button rather than a list row.
        tap(cls.findViewById(R.id.send_dynamic_classify_back));
        back(send, cls);
        assertEquals("选择分类", ((android.widget.TextView) send.findViewById(R.id.send_dynamic_classify)).getText().toString());
        tap(send.findViewById(R.id.send_dynamic_video));
        RecordVideoActivity rec = next(send, RecordVideoActivity.class);
        View button = rec.findViewById(R.id.record_video__button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Down and up with no wait in between make a take below the minimum length; the recorder
        // shows the toast and finishes with nothing saved.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("拍摄时间过短", ShadowToast.getTextOfLatestToast());
        assertTrue(rec.isFinishing());
        // a stale sign-in: the server answers 303 and the screen sends the user to sign in again
        server.store.login(server.store.userByPhone("15916001902"));
        ((EditText) send.findViewById(R.id.send_dynamic_edit)).setText("你好");
        // Non-empty text gets past the local check, so this post does reach the server and
        // receives the reply described above.
        tap(send.findViewById(R.id.send_dynamic_send));
        waitUntil(send::isFinishing);
        // Besides closing the sender, the reply opens the sign-in screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        // The refused post leaves the "dynamic" table at its earlier size.
        assertEquals(before, server.store.table("dynamic").size());
        // signed out, the floating button opens the sign-in screen
        context().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing "usermessagefile" removes the saved sign-in; commit writes it synchronously, so
        // a freshly built Discover sees the user as signed out.
        ActivityController<MainActivity> main = discover(R.id.dynamic_fragment_nearby_rel);
        tap(main.get().findViewById(R.id.dynamic_fragment_senddynamic));
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
