/*
 * Fetches one goods record on a background thread and renders its goods_desc HTML in a WebView.
 * The thread hands the text to a Handler created with the fragment, and that Handler is the only
 * place the WebView is touched.
 */
package com.example.yangm.industrychain4.activilty_product.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.example.yangm.industrychain4.HtmlFormat;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/** The goods description tab (args goods_id): goods/detail's goods_desc HTML in a WebView. */
public class ProductDetailInfoWebFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail_info_web, container, false);
        webView = (WebView) view.findViewById(R.id.product_detail_info_web_webview);
        // getArguments() must carry goods_id; the value is concatenated into the form body as is.
        final String goods_id = getArguments().getString("goods_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/detail", "goods_id=" + goods_id);
                if (str != null) {
                    String desc = JSON.parseObject(str).getString("goods_desc");
                    // A missing response, or a record without goods_desc, posts nothing and leaves
                    // the page blank.
                    if (desc != null) handler.sendMessage(handler.obtainMessage(1, desc));
                }
            }
        }).start();
        return view;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check covers a message handled before onCreateView assigned the WebView;
            // the HTML passes through HtmlFormat.getNewContent and loads with a null base URL.
            if (webView != null)
                webView.loadDataWithBaseURL(null, HtmlFormat.getNewContent((String) msg.obj), "text/html", "utf-8", null);
        }
    };
}
