// Stand-in for ConvenientBanner's OnItemClickListener (not served here): a tap on the page of that data index.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
