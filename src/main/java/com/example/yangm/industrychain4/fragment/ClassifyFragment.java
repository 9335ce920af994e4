/*
 * Shows a two-level category browser: a left list of top categories with a banner image above, and
 * a right list of the subcategories of the selected one. onCreateView starts sendPost on a worker
 * thread. Its parsed "data" array lands in result2, and message 1 brings control back to the
 * handler, where getStrs builds the name and banner-URL lists. init then fills the left list,
 * loads the first banner through Volley and asks sendPost2 for the first category's subcategories.
 * sendPost2 stores its array in result4, and message 2 makes doSecond fill the right list.
 * Selecting a left row repeats the banner load and the subcategory request for that row, so row
 * indexes must line up across strs, listClassifyImgs and result2.
 */
package com.example.yangm.industrychain4.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.ClassifySearchActivity;
import com.example.yangm.industrychain4.adapter.ClassifySecondLevelAdapter;
import com.example.yangm.industrychain4.adapter.MyAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    View view;
    private int scrollViewMiddle = 0;
    private int scrllViewWidth = 0;
    private MyAdapter adapter;
    private View vHead;
    private static String TAG = "devlog";
    private ListView linearlayout_classify_listview;
    private ListView linearlayout_classify_right_listview;
    /**
     * Category names in server order; index i matches entry i of result2 and listClassifyImgs.
     */
    private List<String> strs ;
    /**
     * Static, so the selected left row is shared by all instances of this fragment and outlives
     * any one of them.
     */
    public static int mPosition;
    String jsonString;
    /**
     * The top-category "data" array, written on the sendPost worker thread and read on the main
     * thread after message 1.
     */
    JSONArray result2;
    ClassifySecondLevelAdapter secondAdapter;
    int REQUEST_CODE=1;
    LinearLayout classify_fragment_search_edittext;
    ImageView classify_head_imageview;
    String classifyImaUrl;
    List<String> listClassifyImgs;
    /**
     * Base address of the server, prefixed both to the request paths and to each category's banner
     * path.
     */
    String freImg=IptInterface.getInstance().getIptInterfaceTou();
    ImageView classify_chain;
    ImageView classify_scan;
    /**
     * The one queue that loads the banner images, made on the first load and stopped with the
     * fragment.
     */
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify, container, false);
        //点击跳转到搜索页面===
        classify_fragment_search_edittext=(LinearLayout)view.findViewById(R.id.classify_fragment_search_edittext);

        // The lifting finger opens the search screen. Returning true consumes every touch event.
        classify_fragment_search_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent=new Intent(getActivity(),ClassifySearchActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });


        linearlayout_classify_listview = (ListView) view.findViewById(R.id.linearlayout_classify_listview);
        linearlayout_classify_right_listview=(ListView)view.findViewById(R.id.linearlayout_classify_right_listview);
        // Clicks on the right list also reach onItemClick, where they match no branch.
        linearlayout_classify_right_listview.setOnItemClickListener(this);//item的点击事件
        classify_head_imageview=(ImageView)view.findViewById(R.id.classify_head_imageview);
        // The request runs on its own thread, so the view is returned before any category data
        // exists. Both lists stay empty until the handler receives message 1.
        sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/thirty-six");

        return view;
    }

    /**
     * Called only from getStrs, after strs, listClassifyImgs and result2 are filled. It needs at
     * least one category, since both the first banner and the first subcategory request read entry
     * 0.
     */
    public void init() {
        adapter = new MyAdapter(getActivity(), strs,"s");
        linearlayout_classify_listview.setAdapter(adapter);
        //得到第一张图片，显示在页面
        if (requestQueue == null) requestQueue=Volley.newRequestQueue(getActivity().getApplicationContext());
        // Volley scales the decoded bitmap down to fit within 500 by 182 pixels, using RGB_565 at
        // two bytes per pixel. On failure the head image falls back to the product_photo resource.
        ImageRequest imageRequest=new ImageRequest(listClassifyImgs.get(0), new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                classify_head_imageview.setImageBitmap((Bitmap) response);
            }
        }, 500, 182, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                classify_head_imageview.setImageResource(R.mipmap.product_photo);
            }
        });
        requestQueue.add(imageRequest);

        linearlayout_classify_listview.setOnItemClickListener(this);
        //从第二级开始读取服务器的数据
        JSONObject jsonObject1 = result2.getJSONObject(0);
        String cate_id = jsonObject1.getString("cate_id");

        Log.i("devlog分类", "init: "+cate_id);
        // The body is "&cate_id=" plus the id, such as "&cate_id=12" for id "12"; sendPost2 writes
        // it as form data.
        sendPost2(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/four-five","&cate_id="+cate_id);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView.getId() == R.id.linearlayout_classify_listview) {
            //点击左侧的Listview,选中适配器中的Item，改变背景颜色
            mPosition = position;
            adapter.notifyDataSetChanged();
            //点击左侧的Listview,滚动左侧Listview使选中项居中
            changeTextLocation(position);
            //点击左侧的项目而改变第一张图片
            if (requestQueue == null) requestQueue=Volley.newRequestQueue(getActivity().getApplicationContext());
            // position indexes listClassifyImgs and result2 directly, which holds because getStrs
            // filled them in the same order as the strs shown by the left adapter.
            ImageRequest imageRequest=new ImageRequest(listClassifyImgs.get(position), new com.android.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    classify_head_imageview.setImageBitmap((Bitmap) response);
                }
            }, 500, 182, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    classify_head_imageview.setImageResource(R.mipmap.product_photo);
                }
            });
            requestQueue.add(imageRequest);


            // Each click starts a new request on its own thread; whichever reply arrives last sets
            // result4 and the right list.
            JSONObject jsonObject = result2.getJSONObject(position);
            String svalue = jsonObject.getString("cate_id");
            sendPost2(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/four-five","&cate_id="+svalue);
        }
    }

    /**
     * Scrolls so the tapped row moves toward the middle of the visible rows. visibal is the index
     * halfway through the visible range, and the target lies half a screen of rows beyond the
     * tapped row on the side away from that midpoint. For example, rows 0 to 10 visible give
     * visibal 5 and an offset of 10 / 2 = 5, so tapping row 8 scrolls toward 13.
     */
    private void changeTextLocation(int position) {
        int visibal = (linearlayout_classify_listview.getLastVisiblePosition() + linearlayout_classify_listview.getFirstVisiblePosition()) / 2;
        int results;
        if (position <= visibal) {
            results = position - getScrollViewMiddle();
        } else {
            results = position + getScrollViewMiddle();
        }
        linearlayout_classify_listview.smoothScrollToPosition(results);

    }

    /**
     * Half of the visible-row span using integer division, also cached in scrollViewMiddle; a span
     * of 7 gives 3.
     */
    private int getScrollViewMiddle() {
        scrollViewMiddle = getScrollViewheight() / 2;
        return scrollViewMiddle;
    }

    /**
     * Returns a count of rows, last visible index minus first, not a pixel size, and stores it in
     * scrllViewWidth; rows 2 to 9 visible give 7.
     */
    private int getScrollViewheight() {
        scrllViewWidth = linearlayout_classify_listview.getLastVisiblePosition() - linearlayout_classify_listview.getFirstVisiblePosition();
        return scrllViewWidth;
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Stopping the queue halts its dispatch threads, so queued banner requests are no longer
     * processed once the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    //发送post请求数据
    public void sendPost(final String url) {
        // Posts an empty form body to the given URL on a new thread and reads the reply as UTF-8,
        // with a newline appended after every line. On status 200, a parsed "data" array goes to
        // result2 and message 1 is sent; a parse failure or an I/O error sends message 5. Any
        // other status posts a toast, and a malformed URL or protocol error is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    // Opening the output stream and closing it with nothing written sends a POST
                    // with an empty body.
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    dos.flush();
                    dos.close();
                    if (200 == connection.getResponseCode()) {
                        //读取返回数据出来

                        StringBuffer sb = new StringBuffer();
                        String line = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                            sb.append("\n");
                        }
                        reader.close();
                        jsonString = sb.toString();
                        try {
                            JSONObject result = JSON.parseObject(jsonString);
                            Log.i(TAG, "devlog分类: "+result.toString());
                            // If "data" is not an array, the cast throws and is caught below,
                            // and message 5 shows the same failure toast as a bad status.
                            result2 = (JSONArray) result.get("data");
                            // Message 1 is sent only after result2 is assigned, so getStrs on the
                            // main thread sees the new array.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(5);
                        }
                    }
                    else
                    {
                        // The toast is posted to the handler because a Toast needs a thread with a
                        // looper; the null check skips it once the fragment is detached.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(),"分类问题",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                } finally {
                    // The finally block disconnects on every path, failures included.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Follows the same request flow as sendPost, but writes the cate_id string as the request
     * body, and a 200 reply's "data" array goes to result4 with message 2. Every failure, a
     * non-200 status included, is only printed, so the right list keeps its previous content.
     */
    public void sendPost2(final String url, final String cate_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    // writeBytes keeps only the low byte of each char, which is enough for the
                    // ASCII form text built in init and onItemClick.
                    dos.writeBytes(cate_id);
                    dos.flush();
                    dos.close();
                    if (200 == connection.getResponseCode()) {
                        //读取返回数据出来
                        StringBuffer sb = new StringBuffer();
                        String line = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                            sb.append("\n");
                        }
                        reader.close();

                        try {
                            JSONObject result = JSON.parseObject(sb.toString());
                            result4 = new JSONArray();
                            result4 = result.getJSONArray("data");
                            Message message = new Message();
                            // Sent only after result4 is assigned, so doSecond reads the array
                            // from this reply.
                            message.what = 2;
                            handler.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

        }).start();

    }

    //处理完服务器的数据
    Handler handler = new Handler() {
        // Created with the fragment, so it runs on that thread's looper and carries results from
        // the worker threads back to the views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means the top categories were parsed; what 2 means the subcategories were
            // parsed; what 5 means the top categories could not be loaded or read.
            switch (msg.what) {
                case 1:
                    getStrs();
                    break;
                case 2:
                    doSecond();
                    break;
                case 5:
                    if (getActivity() != null) Toast.makeText(getActivity(),"分类问题",Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Subcategory array from the latest sendPost2 reply, read by doSecond on the main thread after
     * message 2.
     */
    JSONArray result4;

    /**
     * Builds a new adapter over result4 for each reply and sets it on the right list, instead of
     * updating the old adapter.
     */
    private void doSecond() {
        secondAdapter = new ClassifySecondLevelAdapter(getContext(),result4);
        linearlayout_classify_right_listview.setAdapter(secondAdapter);
    }

    private void getStrs() {
        // Returns early when the reply arrives after the fragment has left its activity, so init
        // never runs without a context.
        if (getActivity() == null) return;
        strs = new ArrayList<>();
        //得到展示分类照片的集合
        listClassifyImgs=new ArrayList<>();

        // Each entry must be an object. Its cate_name goes to strs, and freImg plus its
        // cate_banner goes to listClassifyImgs at the same index; a banner path "a.jpg" becomes
        // freImg followed by "a.jpg".
        for (int i = 0; i < result2.size(); i++) {
            JSONObject jsonObject = (JSONObject) result2.get(i);
            String svalue = jsonObject.getString("cate_name");
            //得到图片最新集合
            String svalue2 = jsonObject.getString("cate_banner");
            classifyImaUrl = freImg + svalue2;
            listClassifyImgs.add(classifyImaUrl);

            strs.add(svalue);

        }
        //循环到了结尾
        init();
    }
}
