/*
 * Backs a list of order items to evaluate: each row shows a product image built from the
 * "source_img" field of array, a three-way rating ("1", "2", "3"), a text box and a grid of
 * attached bitmaps taken from hashMap. Ratings and texts live in
 * SendEvaluateStaticConten.contentStatus and contentTexts, indexed by row position, so every bind
 * redraws a recycled row from those lists and every tap or keystroke writes back into them.
 * Tapping a row's add cell remembers the row in positionIds and opens a popup for camera, album or
 * cancel. A camera result reaches onActivityResult only when the host activity forwards it, and
 * that method appends the photo to Bimp.tempSelectBitmap. A later bind of the remembered row,
 * while Bimp.tempSelectBitmap is non-empty, hands the row's status and text to the registered
 * ChooseImgInterface.
 */
package com.example.yangm.industrychain4.activity_mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.AlbumActivity;
import com.example.yangm.industrychain4.activity_mine.GalleryActivity;
import com.example.yangm.industrychain4.activity_mine.SendEvaluateActivity;
import com.example.yangm.industrychain4.activity_mine.SendEvaluateStaticConten;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.FileUtils;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;
import com.example.yangm.industrychain4.activity_mine.weight.PublicWay;
import com.example.yangm.industrychain4.activity_mine.weight.Res;
import com.example.yangm.industrychain4.myview.MyGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendEvaluateAdapter extends BaseAdapter {

    /**
     * Used for inflating, resources and starting activities; the camera button casts it to
     * SendEvaluateActivity, so the adapter must be created with that activity.
     */
    Context context;
    /**
     * Read by row position in getView, so it needs at least as many entries as hashMap, which sets
     * the row count.
     */
    JSONArray   array;
    LayoutInflater mInflater = null;
    private PopupWindow popupWindow = null;
    private View pop_view;
    private static final int TAKE_PICTURE = 1;
    String mFilePath;
    /**
     * Reassigned to a freshly decoded add-picture icon on every getView call.
     */
    public static Bitmap bimap;
    /**
     * Replaced on each bind, so it refers to the grid adapter of whichever row getView built last;
     * the grid click listener and the handler refresh this one.
     */
    private GridAdapter adapter;
    /**
     * One bitmap list per row; its size is the row count, and each list is handed to that row's
     * GridAdapter as is.
     */
    private List<List<Bitmap>> hashMap;
    /**
     * A one-element array so the anonymous click listener can write to it; holds the row whose add
     * cell was tapped last and starts at 0.
     */
    final int[] positionIds = new int[1];
    private  ChooseImgInterface chooseImgInterface;
    private String state="0";
    private List<String> strings2;
    private List<String> strings1;
    /**
     * Must be called before a bind reaches the doChooseImg call, which uses the interface without
     * a null check.
     */
    public  void setChooseImg(ChooseImgInterface chooseImgInterface){
        this.chooseImgInterface=chooseImgInterface;
    }
    /**
     * contentStatus and contentTexts must already hold one entry per row, because getView reads
     * them at each position.
     */
    public SendEvaluateAdapter(Context context, JSONArray array, List<List<Bitmap>> hashMap1) {
        this.context = context;
        this.array = array;
        this.hashMap=hashMap1;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // contentStatus and contentTexts must be at least this long, or getView fails on
        // get(position).
        return hashMap.size();
    }

    @Override
    public Object getItem(int position) {
        return hashMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.send_evaluate_adapteritem, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.send_evaluate_product_img);
            holder.text = (TextView) convertView.findViewById(R.id.send_evaluate_text);
            holder.good = (LinearLayout) convertView.findViewById(R.id.send_evaluate_good);
            holder.ordinary = (LinearLayout) convertView.findViewById(R.id.send_evaluate_ordinary);
            holder.bad = (LinearLayout) convertView.findViewById(R.id.send_evaluate_bad);
            holder.good_img = (ImageView) convertView.findViewById(R.id.send_evaluate_good_img);
            holder.good_text = (TextView) convertView.findViewById(R.id.send_evaluate_good_text);
            holder.ordinary_img = (ImageView) convertView.findViewById(R.id.send_evaluate_ordinary_img);
            holder.ordinary_text = (TextView) convertView.findViewById(R.id.send_evaluate_ordinary_text);
            holder.bad_img = (ImageView) convertView.findViewById(R.id.send_evaluate_bad_img);
            holder.bad_text = (TextView) convertView.findViewById(R.id.send_evaluate_bad_text);
            holder.edit = (EditText) convertView.findViewById(R.id.send_evaluate_edit);
            holder.gridview = (MyGridView) convertView.findViewById(R.id.send_evaluate_noScrollgridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //加载图片
        String image_url = IptInterface.getInstance().getIptInterfaceTou() + array.getJSONObject(position).getString("source_img");
        Picasso.with(context)
                .load(image_url)
                .tag(image_url)
                .into(holder.imageView);
        // Styling is rebuilt from SendEvaluateStaticConten and not from the view, because rows are
        // recycled. A status other than "1", "2" or "3" shows no choice highlighted.
        if (SendEvaluateStaticConten.contentStatus.get(position).equals("1")) {
            state="1";
            holder.text.setText("1");
            holder.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_red);
            holder.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_white);
            holder.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_white);
            holder.good_text.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.ordinary_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
            holder.bad_text.setTextColor(context.getResources().getColor(R.color.poor_gray));

        } else if (SendEvaluateStaticConten.contentStatus.get(position).equals("2")) {
            state="2";
            holder.text.setText("2");
            holder.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_white);
            holder.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_red);
            holder.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_white);
            holder.good_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
            holder.ordinary_text.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.bad_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
        } else if (SendEvaluateStaticConten.contentStatus.get(position).equals("3")) {
            state="3";
            holder.text.setText("3");
            holder.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_white);
            holder.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_white);
            holder.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_red);
            holder.good_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
            holder.ordinary_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
            holder.bad_text.setTextColor(context.getResources().getColor(R.color.colorRed));
        } else {
            holder.text.setText(SendEvaluateStaticConten.contentStatus.get(position).toString());
            holder.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_white);
            holder.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_white);
            holder.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_white);
            holder.good_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
            holder.ordinary_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
            holder.bad_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
        }

        // The recycled view may still carry the watcher of the row it showed before; without
        // removing it, the setText below would write this row's text into the other row's slot in
        // contentTexts.
        if (holder.watcher != null) {
            holder.edit.removeTextChangedListener(holder.watcher);
        }
        holder.edit.setText(SendEvaluateStaticConten.contentTexts.get(position).toString());
          final  ViewHolder holder1 ;
        holder1 = holder;
        // Each choice both restyles the row at once and stores its code in contentStatus, so the
        // styling block above shows the same choice when the row is rebound.
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state="1";
                holder1.text.setText("1");
                holder1.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_red);
                holder1.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_white);
                holder1.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_white);
                holder1.good_text.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder1.ordinary_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
                holder1.bad_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
                SendEvaluateStaticConten.contentStatus.set(position, "1");
            }
        });

        holder.ordinary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state="2";
                holder1.text.setText("2");
                holder1.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_white);
                holder1.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_red);
                holder1.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_white);
                holder1.good_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
                holder1.ordinary_text.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder1.bad_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
                SendEvaluateStaticConten.contentStatus.set(position, "2");

            }
        });

        holder.bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state="3";
                holder1.text.setText("3");
                holder1.good_img.setBackgroundResource(R.mipmap.send_evaluate_good_white);
                holder1.ordinary_img.setBackgroundResource(R.mipmap.send_evaluate_ordinary_white);
                holder1.bad_img.setBackgroundResource(R.mipmap.send_evaluate_bad_red);
                holder1.good_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
                holder1.ordinary_text.setTextColor(context.getResources().getColor(R.color.poor_gray));
                holder1.bad_text.setTextColor(context.getResources().getColor(R.color.colorRed));
                SendEvaluateStaticConten.contentStatus.set(position, "3");
            }
        });
        // Kept in the holder so the next bind of this view can detach it before setting text.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole current text after every edit, so contentTexts always holds the
                // latest text for this row.
                SendEvaluateStaticConten.contentTexts.set(position, s.toString());
            }
        };
        holder.edit.addTextChangedListener(holder.watcher);


        List<Bitmap> bitmaps=new ArrayList<>();
        // The row's list from hashMap replaces the empty list; the grid shows and edits that same
        // list.
        bitmaps =hashMap.get(position);

            // These run on every bind, so PublicWay.activityList2 gains this adapter once per
            // getView call.
            Res.init(context);
            bimap = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.icon_addpic_unfocused);
            PublicWay.activityList2.add(this);

            // A new grid adapter is built for each bind and stored in the shared field.
            adapter = new GridAdapter(context,bitmaps);
            adapter.notifyDataSetChanged();

        Log.i("opasdfgmidfkgo", "getView: "+bitmaps.size() );
        holder.gridview.setAdapter(adapter);
           // Example: tapping the add cell of row 2 sets positionIds[0] to 2; on the next bind of
           // row 2 with Bimp.tempSelectBitmap non-empty, doChooseImg(2, status, text) is called.
           // The grid click also fills Bimp.tempSelectBitmap, so a row with bitmaps meets the size
           // check too.
           if (Bimp.tempSelectBitmap.size() != 0 && positionIds[0]==position) {
               chooseImgInterface.doChooseImg(position, SendEvaluateStaticConten.contentStatus.get(position).toString(), holder.edit.getText().toString());
           }


        // Fills the emptied Bimp.tempSelectBitmap with the row's bitmaps and then compares the
        // tapped index with its size. With a row of 2 bitmaps, the size becomes 2: index
        // 2 is the trailing add cell and opens the picker popup, while index 0 or 1 opens
        // GalleryActivity with that index as "ID".
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {


                List<Bitmap> bitmaps=new ArrayList<>();
                bitmaps =hashMap.get(position);
                // Bimp.tempSelectBitmap is shared with the gallery and picker screens, so it is
                // cleared and refilled from this row alone before either is opened.
                Bimp.tempSelectBitmap.clear();
                for (int j = 0; j <bitmaps.size() ; j++) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmaps.get(j));
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                if (position1 == Bimp.tempSelectBitmap.size()) {
                    positionIds[0] =position;
                    showWindow(holder1.gridview);


                } else {
                    // Guards the gallery branch so it is not opened on an empty selection.
                    if (Bimp.tempSelectBitmap.size() != 0) {
                        Intent intent = new Intent(context, GalleryActivity.class);
                        // GalleryActivity receives "position" as the string "1" and the tapped
                        // index as "ID".
                        intent.putExtra("position", "1");
                        intent.putExtra("ID", position1);
                        context.startActivity(intent);
                    }

                }
                adapter.notifyDataSetChanged();


            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views plus the TextWatcher currently attached to its text box.
     */
    class ViewHolder {
        ImageView imageView ;
        TextView text ;

        LinearLayout good;
        LinearLayout ordinary ;
        LinearLayout bad;
        ImageView good_img ;
        TextView good_text;
        ImageView ordinary_img ;
        TextView ordinary_text;
        ImageView bad_img ;
        TextView bad_text;
        EditText edit ;
        MyGridView gridview ;
        TextWatcher watcher;


    }

    /**
     * Builds a new full-width popup on every call, so each tap gets fresh button listeners bound
     * to the current mFilePath field.
     */
    private void showWindow(View parent) {

        pop_view = LayoutInflater.from(context).inflate(R.layout.send_evaluate_photo_pop, null);
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
//使其聚集
        popupWindow.setFocusable(true);
// 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
//设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A freshly built popup is not yet showing, so it ends up shown at the bottom of the
        // screen.
        if (popupWindow == null) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2
                    - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(parent, xPos, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }

        Button bt1 = (Button) pop_view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) pop_view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) pop_view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The photo path is stored in a field so onActivityResult can read it later; it
                // has the form "<external storage root>/<current millis>evaluate.png".
                mFilePath = Environment.getExternalStorageDirectory().getPath();
                //以当前时间命名拍摄文件
                mFilePath +="/"+System.currentTimeMillis()+"evaluate.png";
                // This local shadows the field named state and holds only the storage state.
                String state = Environment.getExternalStorageState();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    //获取URI
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, "com.example.yangm.industrychain4.fileprovider", new File(mFilePath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(mFilePath));
                    }
                    // The request goes through the activity with request code TAKE_PICTURE (1), so
                    // the result arrives in SendEvaluateActivity, not here.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    ((SendEvaluateActivity) context).startActivityForResult(intent, TAKE_PICTURE);
                } else {
                    // Shown when external storage is not mounted; no camera is launched, and the
                    // popup is still dismissed.
                    Toast.makeText(context, "内存不可用", Toast.LENGTH_LONG).show();
                }

                popupWindow.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The album is started without a result request, with "evaluate" stored under the
                // key "evaluate".
                Intent intent = new Intent(context, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("evaluate", "evaluate");
                intent.putExtras(bundle);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }
    /**
     * Returns an empty string for null and null for any other input; the loop does not change the
     * result.
     */
    public String getString(String s) {


        if (s == null) {

            return "";
        }
        for (int i = s.length() - 1; i > 0; i--) {

            s.charAt(i);
        }

        return null;
    }
    /**
     * Shows one row's bitmaps followed by a trailing add cell, with at most six cells in all.
     */
    public class GridAdapter extends BaseAdapter {
        private List<Bitmap> list;
        private LayoutInflater inflater;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }
      public   GridAdapter(Context context,List<Bitmap> list) {

            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Example: 3 bitmaps give 4 cells, 5 give 6, and exactly 6 give 6 cells with no add
            // cell.
            if (list.size() == 6) {
                return 6;
            }return (list.size() + 1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        private int selectedPosition = -1;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The index just past the last bitmap is the add cell and shows the add-picture icon.
            if (position == list.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 6) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(list.get(position));
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            // Only message code 1 does anything: it refreshes the outer adapter field, that is,
            // the last row built.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };


    }
//照片获取结束
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves no file, or an empty one, so nothing is added; the check also
        // needs a path longer than one character.
        if (null != mFilePath && mFilePath.length() > 1 && new File(mFilePath).length() > 1) {
            //添加位图处理代码
            BitmapFactory.Options opt = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath, opt);
            // The decoded image is saved back over the same path before it is wrapped as an
            // ImageItem.
            FileUtils.saveBitmap(bitmap, mFilePath);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bitmap);
            Bimp.tempSelectBitmap.add(takePhoto);
            // The new item is the last element, so its path is set through the final index.
            Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size() - 1).setImagePath(mFilePath);
            // Clearing the path makes a repeated call fail the length check, so the same photo is
            // not added twice.
            mFilePath = "";
        }

    }

    /**
     * Receives the row position, that row's rating code and its current text.
     */
    public interface ChooseImgInterface {
        void doChooseImg(int position, String state,String productContent);
    }

}
