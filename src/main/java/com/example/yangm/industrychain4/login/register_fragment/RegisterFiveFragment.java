/*
 * Final registration step: shows the "member" string from the fragment arguments, and its button
 * hands the user over to login.
 */
package com.example.yangm.industrychain4.login.register_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;

/** Last step: shows the new member number; next is logging in. */
public class RegisterFiveFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_five, container, false);
        ((TextView) view.findViewById(R.id.fragment_register_fivemember)).setText(getArguments().getString("member"));
        view.findViewById(R.id.fragment_register_fivebutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity after starting login keeps back from returning into
                // the completed flow.
                getActivity().finish();
            }
        });
        return view;
    }
}
