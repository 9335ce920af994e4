/*
 * Inflates a layout with a text field and a button. A tap opens SupplyChainActivity with the typed
 * text as its title extra, but only for a user whose id is stored in the usermessagefile
 * preferences; other users are sent to LoginActivity.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;

public class UpChainFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Package-private copies of the stored login, refreshed on each tap, so a login finished in
     * LoginActivity takes effect on the next tap without recreating the view.
     */
    String user_id;
    String user_token;
    private EditText up_chain_edit3;
    private Button up_chain_button;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_up_chain,container,false);
        // Login state is read here, when the view is created, and again on each tap. An empty
        // user_id means the user is not logged in.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id","");
        user_token = sharedPreferences.getString("user_token","");

        up_chain_edit3 = (EditText) rootView.findViewById(R.id.up_chain_edit3);
        up_chain_button = (Button) rootView.findViewById(R.id.up_chain_button);
        up_chain_button.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.up_chain_button:
                // Without a stored user_id the tap opens LoginActivity. The id is read again
                // on each tap.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("usermessagefile",Context.MODE_PRIVATE);
                user_id = sharedPreferences.getString("user_id","");
                user_token = sharedPreferences.getString("user_token","");
                // With the "" default, an absent id fails the length test and takes the login
                // branch.
                if(user_id!=null && user_id.length()>0){
                    if(up_chain_edit3.getText().length()>0){
                        // style is passed as the string "2", not an int, so it has to be read back
                        // as a string extra.
                        startActivity(new Intent(getActivity(),SupplyChainActivity.class).putExtra("title",up_chain_edit3.getText().toString()).putExtra("style","2"));

                    }else{
                        // Empty text shows a toast and starts nothing.
                        Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
        }
    }
}
