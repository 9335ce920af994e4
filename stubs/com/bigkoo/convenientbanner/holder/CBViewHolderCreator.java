// Stand-in for ConvenientBanner's CBViewHolderCreator (not served here): makes the holder of each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
