/*
 * Runs the first step of sign-up: entering the phone number. A text watcher enables the next
 * button only at exactly 11 characters, and a click checks the number against a mobile-number
 * pattern. sendPost then sends it to the send-msg endpoint on a background thread. If the JSON
 * code is 200, it opens RegisterTwoFragment with the number; if it is 404, it shows a
 * too-many-sends toast. The two terms links open ServeTermsActivity with a page URL and a title,
 * and Back finishes the whole activity.
 */
package com.example.yangm.industrychain4.login.register_fragment;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterOneFragment extends Fragment implements View.OnClickListener {
    private ImageButton fragment_register_oneback;
    private  View view;
    private  EditText fragment_register_onephone;
    private EditText fragment_register_onecode;
    private TextView fragment_register_oneauthcode;
    private Button fragment_register_onebutton;
    private  String phoneNum;
    private  TextView fragment_register_terms1;
    private TextView fragment_register_terms2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       view=inflater.inflate(R.layout.fragment_register_one,container,false);
        fragment_register_oneback =(ImageButton)view.findViewById(R.id.fragment_register_oneback);
        fragment_register_onecode=(EditText)view.findViewById(R.id.fragment_register_onecode);
        fragment_register_oneauthcode=(TextView)view.findViewById(R.id.fragment_register_oneauthcode);
        fragment_register_onebutton=(Button)view.findViewById(R.id.fragment_register_onebutton);
        // Starts disabled, because the watcher only enables it after the field holds 11
        // characters.
        fragment_register_onebutton.setEnabled(false);
        fragment_register_onephone=(EditText)view.findViewById(R.id.fragment_register_onephone);
        fragment_register_onephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("editable", "afterTextChanged: "+s.toString());
                // Stays null until the first edit; the auth-code click checks for that before
                // using it.
                phoneNum=s.toString();
                // Only the length is checked here; the number's prefix is validated by isMobileNO
                // at click time.
                if(phoneNum.length()==11){
                    fragment_register_onebutton.setEnabled(true);
                    fragment_register_onebutton.setTextColor(getResources().getColor(R.color.white));
                    fragment_register_onebutton.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg2));
                }
                else{
                    fragment_register_onebutton.setEnabled(false);
                    fragment_register_onebutton.setTextColor(getResources().getColor(R.color.poor_black2));
                    fragment_register_onebutton.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg));
                }
            }
        });

        fragment_register_onebutton.setOnClickListener(this);
        fragment_register_oneback.setOnClickListener(this);
        fragment_register_terms1=(TextView)view.findViewById(R.id.fragment_register_terms1);
        fragment_register_terms2=(TextView)view.findViewById(R.id.fragment_register_terms2);
        fragment_register_terms1.setOnClickListener(this);
        fragment_register_terms2.setOnClickListener(this);
        fragment_register_oneauthcode.setOnClickListener(this);
        return  view;
    }

    /**
     * Needs a 3-digit prefix from the listed ranges followed by exactly 8 digits. "13812345678"
     * matches, and "14012345678" fails because 14 only allows 5, 7 or 9. matches() requires the
     * whole string to fit.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_register_oneback:
                // This is the first step, so there is no earlier fragment to pop; the hosting
                // activity is closed instead.
                getActivity().finish();
                break;
            case R.id.fragment_register_oneauthcode:
                // Null is checked first so that length() and the regex are never called on an
                // unset number; a null, short or non-matching number gets the toast.
                if(phoneNum != null && phoneNum.length() >=11 && isMobileNO(phoneNum)){

                }else{
                    Toast.makeText(getActivity(),"请正确输入手机号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_register_onebutton:
                // The button is enabled only after the watcher has set phoneNum to 11 characters,
                // so phoneNum is non-null here.
                if(isMobileNO(phoneNum)){
                    // The body is only "phone=" plus digits, which writeBytes sends unchanged.
                    sendPost( IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=register/send-msg", "phone="+phoneNum);
                    Log.i("ContentValues", "onClick: "+phoneNum);
                }
             else   Toast.makeText(getActivity(),"您输入的号码不正确",Toast.LENGTH_SHORT).show();
                break;
            case R.id.fragment_register_terms1:
                // The terms pages use the getIptInterfaceTou2 base, not the one used for the POST
                // requests; the title extra is the software license agreement.
                startActivity(new Intent(getActivity(),ServeTermsActivity.class)
                        .putExtra("url",IptInterface.getInstance().getIptInterfaceTou2()+"index.php?r=app/agreement")
                        .putExtra("title","软件使用许可协议"));
                break;
            case R.id.fragment_register_terms2:
                // Same as above for the user privacy notice page.
                startActivity(new Intent(getActivity(),ServeTermsActivity.class)
                        .putExtra("url",IptInterface.getInstance().getIptInterfaceTou2()+"index.php?r=app/secret")
                                .putExtra("title","用户隐私保护说明"));
                break;
                default:break;
        }
    }

    public void sendPost(final String url, final String param) {
        // Snapshots the number on the calling thread, so edits made while the request is running
        // do not change the number handed to the next step.
        final String sentPhone = phoneNum;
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
                    out.writeBytes(param);
                    out.flush();
                    out.close(); // flush and close

                    // A non-200 HTTP status skips the body entirely and ends without any message.
                    int code=connection.getResponseCode();
                    if(200 == code){
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader   reader = new BufferedReader( new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null){

                            buffer.append(line);
                            buffer.append("\n");
                        }
                        reader.close();
                        try{
                        final JSONObject jsonObject=   JSON.parseObject(buffer.toString());
                            Log.i("devtagphone", "run: "+jsonObject.toString());
                            // The cast needs "code" to parse as an Integer; a missing or
                            // non-integer value throws, and the catch below only prints it.
                            int code1=  (Integer)jsonObject.get("code");
                            if(code1==200) {
                                Fragment fragment=new RegisterTwoFragment();
                                Bundle bundle=new Bundle();
                                // The number the message was sent to is passed on.
                                bundle.putString("phoneNum",sentPhone);
                                fragment.setArguments(bundle);
                                // Shows the next step in register_activity and keeps this one on
                                // the back stack, so the user can come back and change the number.
                                getFragmentManager().beginTransaction().addToBackStack(null)
                                        .replace(R.id.register_activity,fragment)
                                        .commit();
                            }else if(code1==404){
                                // Codes other than 200 and 404 show nothing.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(),"该手机号发送次数过多",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Network errors are only printed; the user sees no message for them.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }
}
