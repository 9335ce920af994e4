// Stand-in for lib_zxing's CaptureFragment (not served here): there is no camera here; it shows a plain note and never calls back.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CaptureFragment extends Fragment {
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("No camera: QR scanning is not available");
        return view;
    }
}
