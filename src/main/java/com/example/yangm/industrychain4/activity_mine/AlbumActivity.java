/*
 * Lets the user pick photos from the device's image folders, up to a limit that depends on which
 * screen opened it, then hands control back to a caller chosen by that same key. onCreate reads
 * which extra key the caller set, stores it in direction and takes the limit from PublicWay. init
 * loads folders through AlbumHelper and flattens them into one newest-first grid, and initListener
 * wires taps that add or remove items in the shared static list Bimp.tempSelectBitmap. That shared
 * list, not the intent, holds the selection: cancel and back clear it, while the finish button
 * retargets the original intent by direction.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.activity_dynamic.SendDynamicActivity;
import com.example.yangm.industrychain4.activity_mine.adapter.AlbumGridViewAdapter;
import com.example.yangm.industrychain4.activity_mine.adapter.SelectPictureNameAdapter;
import com.example.yangm.industrychain4.activity_mine.main_naming.DredgeNamingAgentActivity;
import com.example.yangm.industrychain4.activity_mine.mine_member.OpenMemberActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.OpinionBackActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.GoodsIssueActivity;
import com.example.yangm.industrychain4.activity_mine.weight.AlbumHelper;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.ImageBucket;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;
import com.example.yangm.industrychain4.activity_mine.weight.PublicWay;
import com.example.yangm.industrychain4.activity_mine.weight.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumActivity extends Activity {
    private static final int TAKE_PICTURE = 0x000002;
    /**
     * Placeholder image decoded in onCreate from the no-pictures drawable; public and static, so
     * every instance and any other class share the same reference.
     */
    public static Bitmap bitmap;
    private AlbumHelper helper;
    /**
     * Folder buckets in the order AlbumHelper returns them; the folder list and the combined grid
     * walk it backwards, so folder-name index k maps to bucket size - k.
     */
    public static List<ImageBucket> contentList;
    private AlbumGridViewAdapter gridImageAdapter;
    private GridView gridView;
    private Button preview, okButton, cancel;
    private Intent intent;
    private Context mContext;
    /**
     * Images currently shown in the grid, sorted newest first; grid positions index into this
     * list, so it must always be replaced together with the adapter.
     */
    private ArrayList<ImageItem> dataList;
    private TextView emptyView, tv_folder_name;
    ListView select_picturename;
    View select_picturebg;
    ArrayList<String> nameList;
    SelectPictureNameAdapter adapter;
    ArrayList<ImageItem> afterList;
    /**
     * Caller key copied from the launching extras; it starts empty so the equals checks in
     * AlbumSendListener never meet null, and no send branch fires while it stays empty.
     */
    String direction = "";
    String user_name, style, rec_ids, reason, extraS;
    /**
     * Selection limit taken from a PublicWay constant; it stays 0 when extras exist but none of
     * the known keys is set.
     */
    int photo_num;
    private ChooseImgInterface2 chooseImgInterface2;


    public interface ChooseImgInterface2 {
        void doChooseImg2();
    }

    public void setChooseImg2(ChooseImgInterface2 chooseImgInterface2) {
        this.chooseImgInterface2 = chooseImgInterface2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.poor_gray2);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.plugin_camera_album);
        // Keys are checked in order and the first present one wins; with no extras at all, the
        // default limit PublicWay.num applies and direction stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            photo_num = PublicWay.num;
        } else if (bundle.getString("opinion") != null) {
            direction = bundle.getString("opinion");
            extraS = bundle.getString("s");
            photo_num = PublicWay.num2;
        } else if (bundle.getString("issue") != null) {
            direction = bundle.getString("issue");
            photo_num = PublicWay.num;
        } else if (bundle.getString("refund") != null) {
            direction = bundle.getString("refund");
            rec_ids = bundle.getString("rec_ids");
            reason = bundle.getString("reason");
            style = bundle.getString("style");
            photo_num = PublicWay.num3;
        } else if (bundle.getString("chat") != null) {
            direction = bundle.getString("chat");
            photo_num = PublicWay.num2;
        } else if (bundle.getString("evaluate") != null) {
            direction = bundle.getString("evaluate");
            photo_num = PublicWay.num;
        } else if (bundle.getString("member") != null) {
            direction = "member";
            user_name = getIntent().getStringExtra("member");
            photo_num = PublicWay.num;
        } else if (bundle.getString("agent") != null) {
            direction = "agent";
            user_name = getIntent().getStringExtra("cate_id");
            photo_num = PublicWay.num4;
        } else if (bundle.getString("dynamic") != null) {
            direction = "dynamic";
            photo_num = PublicWay.num9;
        }
        PublicWay.activityList.add(this);
        mContext = this;
        IntentFilter filter = new IntentFilter("databroadcast..action");
        // Paired with unregisterReceiver in onDestroy; the receiver only refreshes the grid
        // adapter when this action is broadcast.
        registerReceiver(broadcastReceiver, filter);
        bitmap = BitmapFactory.decodeResource(getResources(), Res.getDrawableID("plugin_camera_no_pictures"));
        // Order matters: init creates gridImageAdapter, okButton and preview, which initListener
        // and isShowOkBt then use.
        init();
        initListener();
        isShowOkBt();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes; clearing the shared selection means the next
        // picker opens with nothing selected.
        Bimp.tempSelectBitmap.clear();
        finish();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent2) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    private void init() {
        contentList = new ArrayList<>();
        // The permission request is asynchronous, so loading continues right away;
        // onRequestPermissionsResult repeats init once access is granted.
        getAlbumPermission();
        helper = new AlbumHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(true);
        dataList = new ArrayList<>();
        nameList = new ArrayList<>();
        nameList.add("全部");
        // Walks buckets from last to first, so both the combined grid and nameList follow the
        // reverse of contentList; nameList index 0 is the combined entry added above.
        for (int i = contentList.size() - 1; i >= 0; i--) {
            dataList.addAll(contentList.get(i).imageList);
            Log.i("ajsdgjioasfioasdji", "init: " + contentList.get(i).bucketName + ";;;;;" + contentList.get(i).imageList.size());
            nameList.add(contentList.get(i).bucketName);
        }
        adapter = new SelectPictureNameAdapter(this, nameList);

        cancel = (Button) findViewById(Res.getWidgetID("cancel"));
        cancel.setOnClickListener(new CancelListener());

        preview = (Button) findViewById(Res.getWidgetID("preview"));
        preview.setOnClickListener(new PreviewListener());
        intent = getIntent();

        gridView = (GridView) findViewById(Res.getWidgetID("myGrid"));
        // The adapter receives the same shared selection list that the tap handlers below modify.
        gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, setTiem(dataList),
                Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        emptyView = (TextView) findViewById(Res.getWidgetID("myText"));
        gridView.setEmptyView(emptyView);

        okButton = (Button) findViewById(Res.getWidgetID("ok_button"));
        tv_folder_name = this.findViewById(Res.getWidgetID("tv_folder_name"));
        select_picturename = this.findViewById(Res.getWidgetID("select_picturename"));
        select_picturebg = this.findViewById(Res.getWidgetID("select_picturebg"));
        tv_folder_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_picturename.setVisibility(View.VISIBLE);
                select_picturebg.setVisibility(View.VISIBLE);
            }
        });
        select_picturebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_picturename.setVisibility(View.GONE);
                select_picturebg.setVisibility(View.GONE);
            }
        });
        select_picturename.setAdapter(adapter);
        select_picturename.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 rebuilds the combined list; any other index i reads bucket size - i.
                // With 3 buckets, i = 1 picks contentList.get(2) and i = 3 picks
                // contentList.get(0), matching the reversed order nameList was built in.
                if (i == 0) {
                    dataList = new ArrayList<>();
                    for (int j = contentList.size() - 1; j >= 0; j--) {
                        dataList.addAll(contentList.get(j).imageList);
                    }
                    gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, setTiem(dataList),
                            Bimp.tempSelectBitmap);
                    gridView.setAdapter(gridImageAdapter);
                } else {
                    dataList = new ArrayList<>();
                    dataList.addAll(contentList.get(contentList.size() - i).imageList);
                    gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, setTiem(dataList),
                            Bimp.tempSelectBitmap);
                    gridView.setAdapter(gridImageAdapter);
                }
                select_picturename.setVisibility(View.GONE);
                select_picturebg.setVisibility(View.GONE);
                tv_folder_name.setText(nameList.get(i));
                // The tap listener was attached to the previous adapter, so it has to be attached
                // again to the newly created one.
                initListener();
            }
        });
        okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + photo_num + ")");
    }

    /**
     * Sorts the given list in place with imageComparatorByTime and returns the same list, so
     * dataList itself ends up newest first.
     */
    private ArrayList<ImageItem> setTiem(ArrayList<ImageItem> datalist) {
        Collections.sort(datalist, imageComparatorByTime);//根据时间从新到旧排序
        return datalist;
    }

    //根据ImageItem对象中图片的时间进行排序比较器
    Comparator<ImageItem> imageComparatorByTime = new Comparator<ImageItem>() {
        // Orders by file modification time, newest first: if o1 was modified at 100 and o2 at 200,
        // t2 > t1 returns 1 and o2 sorts ahead. File.lastModified gives 0 for a missing file, so
        // such entries sink to the end.
        @Override
        public int compare(ImageItem o1, ImageItem o2) {
            long t1 = new File(o1.getImagePath()).lastModified();
            long t2 = new File(o2.getImagePath()).lastModified();
            if (t2 > t1) {
                return 1;
            } else if (t2 < t1) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    private void initListener() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton toggleButton, int position,
                                    boolean isChecked, Button chooseBt) {
                // At the limit no item may be added: the toggle is forced off, and an already
                // selected item is removed instead. With photo_num 9 and 9 chosen, tapping a
                // chosen image drops the count to 8, while tapping an unchosen one only shows the
                // toast. isShowOkBt is skipped on this path; removeOneData updates the counter
                // itself.
                if (Bimp.tempSelectBitmap.size() >= photo_num) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(AlbumActivity.this, Res.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // Below the limit, the toggle's new state decides whether the item is added to or
                // removed from the shared selection; position indexes the current dataList.
                if (isChecked) {
                    chooseBt.setVisibility(View.VISIBLE);
                    Bimp.tempSelectBitmap.add(dataList.get(position));
                    okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + photo_num + ")");

                } else {
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    chooseBt.setVisibility(View.GONE);
                    okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + photo_num + ")");
                }
                isShowOkBt();
            }
        });

        // setOnClickListener replaces any earlier listener, so repeated initListener calls leave
        // exactly one on the button.
        okButton.setOnClickListener(new AlbumSendListener());

    }

    /**
     * Returns true and refreshes the counter only when the item was selected; contains and remove
     * match through ImageItem's equals.
     */
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + photo_num + ")");
            return true;
        }
        return false;
    }

    /**
     * Discards the shared selection before closing, unlike BackListener below, which only
     * finishes.
     */
    private class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bimp.tempSelectBitmap.clear();
            finish();
        }
    }

    private class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Enables preview and finish only while something is selected; the counter text and white text
     * color are set on both paths, so only the pressed and clickable state differ.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + photo_num + ")");
            preview.setPressed(true);
            okButton.setPressed(true);
            preview.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            preview.setTextColor(Color.WHITE);
        } else {
            okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + photo_num + ")");
            preview.setPressed(false);
            preview.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.WHITE);
            preview.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onRestart() {
        // Re-syncs the buttons when the activity returns to the foreground, since the static
        // selection can change while other screens are on top.
        isShowOkBt();
        super.onRestart();
    }

    private class PreviewListener implements View.OnClickListener {
        public void onClick(View v) {
            if (Bimp.tempSelectBitmap.size() > 0) {
                // Reuses the launching intent, so the caller's extras travel to GalleryActivity
                // along with position 1; with nothing selected the tap does nothing.
                intent.putExtra("position", "1");
                intent.setClass(AlbumActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        }

    }

    private class AlbumSendListener implements View.OnClickListener {
        public void onClick(View v) {
            // Retargets the launching intent, extras included, by direction; the chosen images are
            // not put in the intent and stay in Bimp.tempSelectBitmap.
            if (direction.equals("opinion")) {
                intent.setClass(mContext, OpinionBackActivity.class);
                intent.putExtra("s", extraS);
                // Opinion both sets result code 2 and starts the feedback screen again with the
                // returned s value.
                AlbumActivity.this.setResult(2, intent);
                startActivity(intent);
                finish();
            } else if (direction.equals("issue")) {
                // Issue, and evaluate below, only set the target class and finish, so control
                // returns to the screen beneath without a new start.
                intent.setClass(mContext, GoodsIssueActivity.class);
                AlbumActivity.this.finish();
            } else if (direction.equals("refund")) {
                intent.putExtra("style", style);
                intent.putExtra("rec_ids", rec_ids);
                intent.putExtra("reason", reason);
                intent.setClass(mContext, RefundApplyActivity.class);
                startActivity(intent);
                finish();
            } else if (direction.equals("chat")) {
                intent.setClass(mContext, ChatActivity.class);
                startActivity(intent);
                finish();
            } else if (direction.equals("evaluate")) {
                intent.setClass(mContext, SendEvaluateActivity.class);
                finish();
            } else if (direction.equals("member")) {
                intent.setClass(mContext, OpenMemberActivity.class);
                startActivity(intent);
                finish();
            } else if (direction.equals("agent")) {
                intent.setClass(mContext, DredgeNamingAgentActivity.class);
                intent.putExtra("cate_id", user_name);
                startActivity(intent);
                finish();
            } else if (direction.equals("dynamic")){
                intent.setClass(mContext, SendDynamicActivity.class);
                // Dynamic hands the intent back as the result with code 33 instead of starting a
                // screen.
                AlbumActivity.this.setResult(33, intent);
                finish();
            }
        }
    }


    //6.0动态获取权限
    public void getAlbumPermission() {
        // Runtime permissions apply from API 23 on, hence the > 22 check; request code 3 must
        // match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant the whole setup reruns so the folder and grid lists are rebuilt with storage
        // access; a denied or empty result leaves the screen as first built.
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
            initListener();
            isShowOkBt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        helper = null;
        Log.i("ajsdgjioasfioasdji", "onDestroy: ");
    }
}
