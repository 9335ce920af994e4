package com.example.yangm.industrychain4.activity_mine.weight;

import java.util.ArrayList;
import java.util.List;

/** A folder of photos on the device. */
public class ImageBucket {
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
