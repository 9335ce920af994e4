/*
 * Shows three texts of a chosen chain. They are filled first from the hosting activity's extras
 * and later by ChainFragment calling setDataChain, once this fragment has registered itself
 * through ChainFragment.setChain.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.fragment.ChainFragment;

/**
 * The chain map tab of ChainFragment: material -> category -> product of the chain picked in
 * CorrelationChainActivity (extras "1", "2", "3" of the hosting activity, forwarded through
 * ChainFragment.DataChain).
 */
public class NewChainFragment extends Fragment implements ChainFragment.DataChain {
    private TextView material, category, product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_chain, container, false);
        material = (TextView) view.findViewById(R.id.new_chain_material);
        category = (TextView) view.findViewById(R.id.new_chain_category);
        product = (TextView) view.findViewById(R.id.new_chain_product);
        // Registration happens after the three views are found, so a call arriving through
        // ChainFragment can already set them.
        ChainFragment.setChain(this);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            setDataChain(bundle.getString("1"), bundle.getString("2"), bundle.getString("3"));
        }
        return view;
    }

    @Override
    public void setDataChain(String tv, String account, String web_id) {
        // Calls made before onCreateView find material null and are dropped, as are calls without
        // the first text; account and web_id may still be null, and TextView then shows them
        // empty.
        if (material == null || tv == null) {
            return;
        }
        material.setText(tv);
        category.setText(account);
        product.setText(web_id);
    }
}
