/*
 * Runs the password step of sign-up. It takes the phone number from its arguments and masks the
 * password field. A text watcher enables the button for 6 to 15 characters and moves the progress
 * image's weight between 5 and 6. On click the password must contain only ASCII letters and
 * digits, with at least one of each. If it does, the phone number and password go to
 * RegisterFourFragment under "phoneNum" and "pass"; otherwise a toast explains the rule.
 */
package com.example.yangm.industrychain4.login.register_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.yangm.industrychain4.R;

public class RegisterThreeFragment extends Fragment implements  View.OnClickListener{
    private   View view;
   private EditText fragment_register_threepw;
   /**
    * Read from the "phoneNum" argument and passed on unchanged to the nickname step.
    */
   private   String phoneNum;
    private Button fragment_register_threebutton;
    private ImageButton fragment_register_threeback;
    private String password;
    private ImageView fragment_register_threeimageview;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_register_three,container,false);
        fragment_register_threeimageview=(ImageView)view.findViewById(R.id.fragment_register_threeimageview);
        fragment_register_threeback=(ImageButton) view.findViewById(R.id.fragment_register_threeback) ;
        fragment_register_threepw=(EditText) view.findViewById(R.id.fragment_register_threepw) ;
        fragment_register_threebutton=(Button)view.findViewById(R.id.fragment_register_threebutton);
        fragment_register_threebutton.setOnClickListener(this);
        fragment_register_threeback.setOnClickListener(this);
       // Expects non-null arguments with a "phoneNum" key.
       Bundle bundle= this.getArguments();
        phoneNum= bundle.getString("phoneNum");
        // The password variation hides the typed characters in the field.
        fragment_register_threepw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fragment_register_threepw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password=fragment_register_threepw.getText().toString();
                // Bounds are inclusive: "abc123" (6 characters) enables the button, and 16
                // characters disable it.
                if(password.length()>=6 && password.length()<=15){
                    fragment_register_threebutton.setEnabled(true);
                    // Weight 6 versus 5 below is the progress image's share, so the bar grows once
                    // the length is valid.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6);
                    fragment_register_threeimageview.setLayoutParams(lp);
                    fragment_register_threebutton.setTextColor(getResources().getColor(R.color.white));
                    fragment_register_threebutton.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg2));
                    }else{
                    fragment_register_threebutton.setEnabled(false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                    fragment_register_threeimageview.setLayoutParams(lp);
                    fragment_register_threebutton.setTextColor(getResources().getColor(R.color.poor_black2));
                    fragment_register_threebutton.setBackground(getResources().getDrawable(R.drawable.register_fragment_next_bg));
                 }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_register_threeback:
                getFragmentManager().popBackStack();
            break;
            case R.id.fragment_register_threebutton:
                // password is non-null here because the button can only be enabled after the
                // watcher has set it.
                if( isLetterDigit(password)){
                Fragment fragment=new RegisterFourFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("phoneNum",phoneNum);
                    // The keys "phoneNum" and "pass" must match what RegisterFourFragment reads in
                    // onCreateView.
                    bundle.putString("pass",password);
                    fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.register_activity,fragment)
                        .commit();
            }else{
                    Toast.makeText(getActivity(),"密码由字母和数字组合",Toast.LENGTH_SHORT).show();
                }
            break;
                default:break;
        }
    }
    /**
     * 判断字符串是否同时包含字母和数字，且只由英文字母和数字组成
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) { //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }
}
