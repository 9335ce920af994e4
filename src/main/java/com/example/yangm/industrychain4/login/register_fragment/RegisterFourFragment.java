/*
 * Runs the last input step of sign-up. It reads the phone number and password from its arguments
 * and asks for a nickname. A text watcher enables the confirm button only for 2 to 12 characters
 * without spaces, and widens the progress image when the name is valid. On confirm, sendPost sends
 * phone, password and the percent-encoded nickname to the register endpoint on a background
 * thread. It then acts on the JSON "code": 400 shows an already-registered toast, 200 opens
 * RegisterFiveFragment with data.member, and any other code shows the server's "msg". A non-200
 * HTTP status or an I/O error goes to requestFailed.
 */
package com.example.yangm.industrychain4.login.register_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Toasts;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class RegisterFourFragment extends Fragment implements View.OnClickListener{
private  View view;
private ImageView fragment_register_fourimageview;
private ImageButton fragment_register_fourback;
private EditText fragment_register_fouredit;
private Button fragment_register_foursure;
/**
 * Filled from the "phoneNum" and "pass" argument keys, which RegisterThreeFragment sets before
 * opening this screen.
 */
private  String phoneNum;
private  String password;
    /**
     * Written by the text watcher on every edit, so the click handler always sends the latest
     * nickname.
     */
    private  String nick;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,Bundle saveInstanceState){
        view=inflater.inflate(R.layout.fragment_register_four,container,false);
        fragment_register_fourimageview=(ImageView) view.findViewById(R.id.fragment_register_fourimageview);
        fragment_register_fourback=(ImageButton)view.findViewById(R.id.fragment_register_fourback);
        fragment_register_fouredit=(EditText) view.findViewById(R.id.fragment_register_fouredit);
        fragment_register_foursure=(Button)view.findViewById(R.id.fragment_register_foursure);
        fragment_register_fourback.setOnClickListener(this);
        fragment_register_foursure.setOnClickListener(this);
       // Expects non-null arguments carrying the "phoneNum" and "pass" keys; getString returns
       // null for a missing key.
       Bundle bundle=  this.getArguments();
      phoneNum=  bundle.getString("phoneNum");
      password=  bundle.getString("pass");

        Log.i("devtag", "onCreateView: "+phoneNum );
        fragment_register_fouredit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nick =fragment_register_fouredit.getText().toString();
                     // Length bounds are inclusive: "ab" and a 12-character name pass, while "a"
                     // or 13 characters fall to the disabled branch.
                     if(nick.length()>=2 && nick.length()<=12){
                     // A name can pass the length check and still be refused here, e.g. "a b"
                     // (length 3); only this case shows a toast (it says spaces are not allowed).
                     if(nick.contains(" ")){
                         // Weight 7 is the progress image's share while the name is invalid; the
                         // valid branch sets 8, so the bar grows as soon as the input is
                         // acceptable.
                         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7);
                         fragment_register_fourimageview.setLayoutParams(lp);
                         Toast.makeText(getActivity(),"不能包含空格",Toast.LENGTH_SHORT).show();
                         fragment_register_foursure.setEnabled(false);
                         fragment_register_foursure.setTextColor(getResources().getColor(R.color.poor_black2));
                         fragment_register_foursure.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg));
                     }else{
                         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 8);
                         fragment_register_fourimageview.setLayoutParams(lp);
                         fragment_register_foursure.setEnabled(true);
                         fragment_register_foursure.setTextColor(getResources().getColor(R.color.white));
                         fragment_register_foursure.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg2));
                     }
                     }else{
                         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7);
                         fragment_register_fourimageview.setLayoutParams(lp);
                         fragment_register_foursure.setEnabled(false);
                         fragment_register_foursure.setTextColor(getResources().getColor(R.color.poor_black2));
                         fragment_register_foursure.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg));
                     }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_register_fourback:
                getFragmentManager().popBackStack();
                break;
            case R.id.fragment_register_foursure:
                // Only the minimum length is rechecked here; the 12-character limit and the
                // no-space rule hold because the watcher keeps the button disabled otherwise.
                if(fragment_register_fouredit.getText().length()<2){
                    Toast.makeText(getActivity(),"昵称2-12个字符",Toast.LENGTH_SHORT).show();
                }else{

                  try {
                    // The nickname is percent-encoded so that non-ASCII text, such as Chinese
                    // characters, survives writeBytes, which keeps only the low byte of each char.
                    sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=register/register", "phone="+phoneNum +"&pwd="+password+"&user_name="+toBrowserCode(nick,"UTF-8"));
                  }catch (UnsupportedEncodingException e){
                      e.printStackTrace();
                  }

            }
                break;
                default:break;
        }
    }
    //把字符按指定编码进行url编码
    public static String toBrowserCode(String str, String charset ) throws UnsupportedEncodingException {
        byte [] bs = str.getBytes(charset);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            // The & 0xff turns a signed byte into 0..255, so byte -28 prints as "E4"; without the
            // mask the negative int would format as "FFFFFFE4".
            sb.append("%" + String.format("%02X", bs[i] & 0xff) );
        }
        return sb.toString();
    }

    /**
     * Does the request on a new thread because Android forbids network calls on the main thread;
     * all UI work from it is posted back with runOnUiThread.
     */
    public   void sendPost(final String url, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // 创建连接
                    URL urlObject = new URL(url);
                    connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST"); // 设置请求方式
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();

                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // writeBytes writes the low 8 bits of each char, which is why the body has to
                    // be built from ASCII text.
                    out.writeBytes(param);
                    out.flush();
                    out.close(); // flush and close

                    // getResponseCode blocks this worker thread until the server's status line
                    // arrives.
                    int code=connection.getResponseCode();
                    Log.i("devtag4444", "run: "+code);
                    // Any HTTP status other than 200 is logged and reported as a failed request.
                    if(200 == code){
                        // The body is read line by line with a newline after each line; the extra
                        // whitespace does not affect the JSON parse below.
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader   reader = new BufferedReader( new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null){

                            buffer.append(line);
                            buffer.append("\n");
                        }
                        reader.close();
                        try {
                     final  JSONObject jsonObject=   JSON.parseObject(buffer.toString());
                     Log.i("devtag4444", "run: "+jsonObject.toString());
                     // A missing "code" field makes getInteger return null, and unboxing it throws
                     // NullPointerException, which ends in the catch below.
                     int  intCode=jsonObject.getInteger("code");
                     if(intCode==400){
                         // Toast has to be shown on the UI thread, so it is posted there from this
                         // worker thread.
                         getActivity().runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 Toast.makeText(getActivity(),"该手机号已注册",Toast.LENGTH_SHORT).show();
                             }
                         });
                     }else {
                         if(intCode==200) {
                             // The "member" value of the response's "data" object is passed on as
                             // a string under the same key.
                             String userData=  jsonObject.getJSONObject("data").getString("member");
                             Fragment fragment =new RegisterFiveFragment();
                             Bundle bundle=new Bundle();
                             bundle.putString("member",userData);
                             fragment.setArguments(bundle);
                             // Replaces the content of register_activity and adds this step to the
                             // back stack, so Back returns to the nickname screen.
                             getFragmentManager().beginTransaction().addToBackStack(null)
                                     .replace(R.id.register_activity,fragment)
                                     .commit();
                         }else{
                             getActivity().runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     Toast.makeText(getActivity(), jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                 }
                             });
                         }
                     }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

} else {
                        requestFailed();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    requestFailed();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    /** Tells the user that the request failed, on the UI thread while the screen is still there. */
    private void requestFailed() {
        // The activity is read once and null-checked because the worker thread may finish after
        // the fragment has been detached; the Runnable then uses that same reference.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toasts.clientEx(activity);
                }
            });
        }
    }



}
