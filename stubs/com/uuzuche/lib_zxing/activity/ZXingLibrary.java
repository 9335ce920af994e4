// Stand-in for lib_zxing's ZXingLibrary (not served here): there is no scanner display to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
