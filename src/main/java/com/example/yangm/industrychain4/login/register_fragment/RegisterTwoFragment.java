/*
 * Code-check step of registration. The view shows the phone number from the arguments and starts a
 * resend countdown at once. A click goes back, asks the server for another code, or submits the
 * typed code. Each request runs on its own thread through post, and its reply reaches handler on
 * the main thread tagged by what: 1 for resend, 2 for the check. A 200 on the check moves on to
 * RegisterThreeFragment with the same number.
 */
package com.example.yangm.industrychain4.login.register_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.CountDownTimerUtils;

/** Code step: checks the SMS code sent to phoneNum (register/check-code), then the password step. */
public class RegisterTwoFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the "phoneNum" argument and sent with every request.
     */
    private String phoneNum;
    private EditText code;
    private TextView resend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_two, container, false);
        phoneNum = getArguments().getString("phoneNum");
        ((TextView) view.findViewById(R.id.fragment_register_twophone)).setText(phoneNum);
        code = (EditText) view.findViewById(R.id.fragment_register_twocode);
        resend = (TextView) view.findViewById(R.id.fragment_register_tworesend);
        resend.setOnClickListener(this);
        view.findViewById(R.id.fragment_register_twoback).setOnClickListener(this);
        view.findViewById(R.id.fragment_register_twobutton).setOnClickListener(this);
        // 60000 ms in 1000 ms ticks, a 60-second countdown on the resend label.
        new CountDownTimerUtils(resend, 60000, 1000).start();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_register_twoback:
                getFragmentManager().popBackStack();
                break;
            case R.id.fragment_register_tworesend:
                // The countdown restarts before the request goes out, whatever the reply turns out
                // to be.
                new CountDownTimerUtils(resend, 60000, 1000).start();
                post(1, "register/send-msg", "phone=" + phoneNum);
                break;
            case R.id.fragment_register_twobutton:
                if (code.getText().length() == 0) {
                    Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The typed text goes into the form body unchanged, e.g. code 1234 gives
                // "code=1234&phone=" followed by the number.
                post(2, "register/check-code", "code=" + code.getText() + "&phone=" + phoneNum);
                break;
        }
    }

    private void post(final int what, final String route, final String body) {
        new Thread(new Runnable() {
            public void run() {
                // The URL is the IptInterface base, then "index.php?r=", then the route. The reply
                // string, possibly null, becomes msg.obj under the given what.
                handler.sendMessage(handler.obtainMessage(what, new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route, body)));
            }
        }).start();
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached; there is then no activity to
            // toast on or navigate from.
            if (getActivity() == null) return;
            JSONObject o = msg.obj == null ? null : JSON.parseObject((String) msg.obj);
            // A missing reply counts as code 0, so a failed check shows the wrong-code toast and a
            // failed resend shows nothing; for resend only 404 is reported.
            int c = o == null ? 0 : o.getIntValue("code");
            if (msg.what == 1) {
                if (c == 404) Toast.makeText(getActivity(), "该手机号发送次数过多", Toast.LENGTH_SHORT).show();
            } else if (c == 200) {
                Fragment fragment = new RegisterThreeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", phoneNum);
                fragment.setArguments(bundle);
                // Added to the back stack so back from the next step returns here.
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.register_activity, fragment).commit();
            } else {
                Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
