/*
 * Shows three choices that each open WantPresenterInformationActivity with the "type" extra set to
 * "1", "2" or "3", plus a back button that closes the screen. onCreate sets the layout and status
 * bar, reads user_id and user_token from the private "usermessagefile" preferences, and registers
 * this activity as the click listener for all four views.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class WantPresenterActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView want_presenter_back;
    private TextView want_presenter_add1,want_presenter_add2,want_presenter_add3;
    private String user_id,user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_presenter);
        StatusBarUtils.setWindowStatusBarColor(WantPresenterActivity.this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(WantPresenterActivity.this,true);

        SharedPreferences sharedPreferences=getSharedPreferences("usermessagefile",MODE_PRIVATE);
        // A missing key yields an empty string rather than null.
        user_id=sharedPreferences.getString("user_id","");
        user_token=sharedPreferences.getString("user_token","");

        want_presenter_back=(ImageView)findViewById(R.id.want_presenter_back);
        want_presenter_add1=(TextView)findViewById(R.id.want_presenter_add1);
        want_presenter_add2=(TextView)findViewById(R.id.want_presenter_add2);
        want_presenter_add3=(TextView)findViewById(R.id.want_presenter_add3);

        // All four views share one listener, so onClick must dispatch on the view id.
        want_presenter_back.setOnClickListener(this);
        want_presenter_add1.setOnClickListener(this);
        want_presenter_add2.setOnClickListener(this);
        want_presenter_add3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each add option passes its own type string to the same target activity. The back button
        // finishes, and any other id falls through with no action.
        switch (view.getId()){
            case R.id.want_presenter_add1:
                startActivity(new Intent(WantPresenterActivity.this,WantPresenterInformationActivity.class)
                        .putExtra("type","1"));
                break;
            case R.id.want_presenter_add2:
                startActivity(new Intent(WantPresenterActivity.this,WantPresenterInformationActivity.class)
                        .putExtra("type","2"));
                break;
            case R.id.want_presenter_add3:
                startActivity(new Intent(WantPresenterActivity.this,WantPresenterInformationActivity.class)
                        .putExtra("type","3"));
                break;
            case R.id.want_presenter_back:
                finish();
                break;
        }
    }
}
