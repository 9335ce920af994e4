/*
 * Shows a messaging screen made of a ViewPager whose pages 0, 1 and 2 are picked by three tab
 * headers, plus a pop-up action menu opened from the chat_message_search button. onCreateView
 * reads the saved user id, token and image from private preferences and binds the views. It also
 * makes this fragment the click listener for every button, moves the top view down by the status
 * bar height and asks for manifest permissions. onClick then either hides the menu and starts
 * another screen, or moves the pager and restyles the tabs through resetView. initConnect can open
 * a WebSocket whose incoming non-empty "msg" frames post a what=111 message to handler.
 */
package com.example.yangm.industrychain4.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chat.SearchFriendActivity;
import com.example.yangm.industrychain4.activity_chat.adapter.ChooseMessageFragmentAdapter;
import com.example.yangm.industrychain4.activity_main.ScanLoginActivity;
import com.example.yangm.industrychain4.activity_mine.mine_set.PersonalQuickmarkActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.chatui.runtimepermissions.PermissionsManager;
import com.example.yangm.industrychain4.maxb.chatui.runtimepermissions.PermissionsResultAction;
import com.example.yangm.industrychain4.maxb.chatui.ui.ConversationListFragment;
import com.example.yangm.industrychain4.maxb.chatui.ui.GroupsActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MessageFragment extends Fragment implements View.OnClickListener {
    /**
     * Name of the private preferences file from which onCreateView reads user_id, user_token and
     * user_img, and from which onClick reads user_member and the nickname.
     */
    private static final String fileName = "usermessagefile";

    ChooseMessageFragmentAdapter adapter;
    ViewPager choose_viewPager;
    ImageButton chat_message_location;
    ImageButton chat_message_search;
    View view;
    LinearLayout choose_message_add;
    LinearLayout choose_message_line2;
    View choose_message_view2;
    LinearLayout choose_message_create;
    View choose_message_view0;
    LinearLayout choose_message_scan;
    LinearLayout llCode;
    LinearLayout choose_message;
    LinearLayout choose_friendlist;
    LinearLayout choose_grouplist;
    TextView fragment_message_sum;
    TextView fragment_message_sum2;
    TextView choose_message_text;
    TextView choose_friendlist_text;
    ImageView choose_message_img;
    ImageView choose_friendlist_img;
    TextView choose_grouplist_text;
    ImageView choose_grouplist_img;
    private   SharedPreferences  share;
    int sum=0;
    /**
     * Index of the selected tab, 0 to 2, which onClick keeps in step with the pager's current
     * item.
     */
    int position=0;
    private TextView textView_sum;
    /**
     * This is an empty string when nothing is saved; onClick sends the search button to the login
     * screen in that case.
     */
    String user_id;
    String user_token;
    String user_img;


    /**
     * Created and connected only inside initConnect.
     */
    WebSocketClient webSocketClient;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_message, container, false);
        share=getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        user_id = share.getString("user_id", "");
        user_token = share.getString("user_token", "");
        user_img = share.getString("user_img", "");
        choose_message_view0 = view.findViewById(R.id.choose_message_view0);
        choose_message_view2 = view.findViewById(R.id.choose_message_view2);
        choose_message_line2 = (LinearLayout) view.findViewById(R.id.choose_message_line2);
        choose_message_add = (LinearLayout) view.findViewById(R.id.choose_message_add);
        choose_message_create = (LinearLayout) view.findViewById(R.id.choose_message_create);
        choose_message_scan = (LinearLayout) view.findViewById(R.id.choose_message_scan);
        llCode = (LinearLayout) view.findViewById(R.id.ll_codess);
        choose_message_view2.setOnClickListener(this);
        choose_message_add.setOnClickListener(this);
        choose_message_create.setOnClickListener(this);
        choose_message_scan.setOnClickListener(this);
        llCode.setOnClickListener(this);
        chat_message_search = (ImageButton) view.findViewById(R.id.chat_message_search);
        chat_message_search.setOnClickListener(this);
        choose_viewPager = (ViewPager) view.findViewById(R.id.choose_viewPager);
        choose_message = (LinearLayout) view.findViewById(R.id.choose_message);
        choose_friendlist = (LinearLayout) view.findViewById(R.id.choose_friendlist);
        choose_message.setOnClickListener(this);
        choose_friendlist.setOnClickListener(this);
        // The child fragment manager makes the pager's page fragments belong to this fragment
        // rather than to the activity.
        adapter = new ChooseMessageFragmentAdapter(getChildFragmentManager());
        choose_viewPager.setAdapter(adapter);
        choose_viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one. On page 0 only page 1 is kept ready; on
        // page 1 both page 0 and page 2 stay alive.
        choose_viewPager.setOffscreenPageLimit(1);
        fragment_message_sum = (TextView) view.findViewById(R.id.fragment_message_sum);
        choose_message_text = (TextView) view.findViewById(R.id.choose_message_text);
        choose_friendlist_text = (TextView) view.findViewById(R.id.choose_friendlist_text);
        choose_message_img = (ImageView) view.findViewById(R.id.choose_message_img);
        choose_friendlist_img = (ImageView) view.findViewById(R.id.choose_friendlist_img);
        choose_grouplist = (LinearLayout) view.findViewById(R.id.choose_grouplist);
        choose_grouplist_text = (TextView) view.findViewById(R.id.choose_grouplist_text);
        choose_grouplist_img = (ImageView) view.findViewById(R.id.choose_grouplist_img);
        choose_grouplist.setOnClickListener(this);
        // This view is looked up in the host activity's view tree, not in this fragment's view, so
        // the activity must already have its content view set.
        textView_sum = (TextView) ((AppCompatActivity) getActivity()).findViewById(R.id.main_message_sum);
        fragment_message_sum = (TextView) view.findViewById(R.id.fragment_message_sum);
        fragment_message_sum2 = (TextView) view.findViewById(R.id.fragment_message_sum2);
        TextPaint paint1 = choose_message_text.getPaint();
        // The existing params are copied into RelativeLayout params, so choose_message_view0's
        // parent must be a RelativeLayout. The top margin equals the status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(choose_message_view0.getLayoutParams());
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0,0);
        choose_message_view0.setLayoutParams(layoutParams);
        // Bolding tab 0's text at the start matches the pager starting on page 0.
        paint1.setFakeBoldText(true);
        // Runs each time the view is created. Both result callbacks are empty, so the outcome does
        // not change what the screen shows.
        requestPermissions();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds a TLS context with default key material and a SecureRandom, creates a client for the
     * socket URL from IptInterface and connects. A badly formed URL throws URISyntaxException to
     * the caller.
     */
    private void initConnect() throws URISyntaxException {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // null trust managers: the platform's default certificate checks apply
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        final SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        webSocketClient = new WebSocketClient(new URI(IptInterface.getInstance().getSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                // Registers this user with the server by sending a JSON object with an empty msg,
                // sender_id set to user_id and is_chat set to "1" as the first frame.
                Log.i("lianjiechenggong", "onOpen: " + serverHandshake.getHttpStatusMessage());
                Map<String, String> map = new HashMap<>();
                map.put("msg", "");
                map.put("sender_id", user_id);
                map.put("is_chat", "1");
                String s = JSON.toJSONString(map);
                Log.i("aalsfijaofiajf", "yangmonOpen: "+s.toString());
              webSocketClient.send(s);
            }

            @Override
            public void onMessage(String s) {
                Log.i("lianjiechenggong加好友信息", "onMessage: " + s);
                // This callback runs on the socket library's own thread, so any UI reaction has to
                // go through handler.
                JSONObject jsonObject = JSON.parseObject(s.toString());
                String msg = jsonObject.getString("msg");
                // Frames without a msg key, or with an empty one, are ignored. For example
                // {"msg":"hi"} posts what=111 and {"msg":""} posts nothing.
                if(msg!=null&& msg.length()>0) {
                    Message message = new Message();
                    message.what=111;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                Log.i("lianjiechenggong", "onClose: " + s);
            }

            @Override
            public void onError(Exception e) {
                Log.i("lianjiechenggong", "onError: " + e.toString());
            }
        };
        try {
            // Only wss URLs get the TLS socket; other schemes keep the library's default socket.
            if ("wss".equals(webSocketClient.getURI().getScheme())) webSocketClient.setSocket(socketFactory.createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // connect returns without waiting for the handshake; onOpen runs later, once the server
        // accepts.
        webSocketClient.connect();
    }
    /**
     * Serialises any object with fastjson's default settings.
     */
    public String obj2JsonString(Object object) {
        String s = JSON.toJSONString(object);
        return s;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every menu action hides choose_message_view2 and choose_message_line2 together before
        // starting its screen, so the menu is closed when the user returns.
        switch (v.getId()) {
            // Clicking choose_message_view2 itself only closes the menu.
            case R.id.choose_message_view2:
                choose_message_view2.setVisibility(View.GONE);
                choose_message_line2.setVisibility(View.GONE);
                break;
            case R.id.choose_message_add:
                choose_message_view2.setVisibility(View.GONE);
                choose_message_line2.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(),SearchFriendActivity.class).putExtra("user_id",user_id));
                break;
            case R.id.ll_codess:
                choose_message_view2.setVisibility(View.GONE);
                choose_message_line2.setVisibility(View.GONE);
                // The QR screen gets the nickname and user_member values from preferences, plus
                // the user_img value read in onCreateView.
                Intent intent = new Intent(getActivity(), PersonalQuickmarkActivity.class);
                intent.putExtra("user_name", share.getString(SpUtils.NICKNAME, ""));
                intent.putExtra("member", share.getString("user_member", ""));
                intent.putExtra("user_tou", user_img);
                startActivity(intent);
                break;
            case R.id.choose_message_create:
                choose_message_view2.setVisibility(View.GONE);
                choose_message_line2.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(),GroupsActivity.class));
                break;
            case R.id.choose_message_scan:
                choose_message_view2.setVisibility(View.GONE);
                choose_message_line2.setVisibility(View.GONE);

                startActivity(new Intent(getActivity(),ScanLoginActivity.class));
                break;
            case R.id.chat_message_search:
                // An empty user_id means no saved login, so the menu opens only when a user id is
                // stored.
                if (user_id.length()<1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    choose_message_view2.setVisibility(View.VISIBLE);
                    choose_message_line2.setVisibility(View.VISIBLE);
                }

                break;
            // Each tab case moves the pager, calls resetView, then bolds its own text at size 20
            // and shows its image. resetView has to run before that styling, or it would undo it.
            case R.id.choose_message:
                choose_viewPager.setCurrentItem(0);
                resetView();
                choose_message_text.getPaint().setFakeBoldText(true);
                position=0;
                choose_message_text.setTextSize(20);
                choose_message_img.setVisibility(View.VISIBLE);
                break;
            case R.id.choose_friendlist:
                choose_viewPager.setCurrentItem(1);
                resetView();
                choose_friendlist_text.getPaint().setFakeBoldText(true);
                position=1;
                choose_friendlist_text.setTextSize(20);
                choose_friendlist_img.setVisibility(View.VISIBLE);
                break;
            case R.id.choose_grouplist:
                choose_viewPager.setCurrentItem(2);
                resetView();
                choose_grouplist_text.getPaint().setFakeBoldText(true);
                position=2;
                choose_grouplist_text.setTextSize(20);
                choose_grouplist_img.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Puts all three tabs in their unselected look: text size 16, normal weight, and the image
     * INVISIBLE so it keeps its space and the header does not shift.
     */
    private void resetView() {
        choose_message_text.setTextSize(16);
        choose_message_text.getPaint().setFakeBoldText(false);
        choose_message_img.setVisibility(View.INVISIBLE);
        choose_friendlist_text.setTextSize(16);
        choose_friendlist_text.getPaint().setFakeBoldText(false);
        choose_friendlist_img.setVisibility(View.INVISIBLE);
        choose_grouplist_text.setTextSize(16);
        choose_grouplist_text.getPaint().setFakeBoldText(false);
        choose_grouplist_img.setVisibility(View.INVISIBLE);
    }


    /**
     * Reads the whole stream line by line and joins the lines without their line breaks, so "a\nb"
     * becomes "ab".
     */
    private static String getStringFromInputStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buff = new StringBuffer();
        String line = "";
        while ((line = reader.readLine()) != null) {
            buff.append(line);
        }
        return buff.toString();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Does nothing while adapter.getFragment() is null; otherwise it casts that fragment to
     * ConversationListFragment and calls its refresh.
     */
    public void refresh() {
        if (adapter.getFragment()!=null){
            ((ConversationListFragment)adapter.getFragment()).refresh();
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Asks for each permission declared in the manifest that is not yet granted, passing the
        // host activity.
        PermissionsManager
                .getInstance()
                .requestAllManifestPermissionsIfNecessary(getActivity(), new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }
    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment. It reads msg.what but takes no action on it.
     */
    Handler handler=new Handler(){
        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

}
