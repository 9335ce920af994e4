/*
 * Builds a cached list of photo folders from the media store's external images. init must run
 * first to set the ContentResolver. getImagesBucketList then reads each image's file path and
 * folder name and groups the rows into ImageBucket objects, keyed by folder name in the order each
 * folder is first met. Later calls without refresh skip the query, and each call returns a new
 * list over the same bucket objects.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Reads the device's photos from the media store, grouped by folder. */
public class AlbumHelper {
    private ContentResolver cr;
    private LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /** refresh re-reads the media store; otherwise the last result is given again. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // An empty map also counts as stale, so a device with no photos is queried again on every
        // call.
        if (refresh || buckets.isEmpty()) {
            buckets.clear();
            Cursor c = null;
            try {
                c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        null, null, null);
                // A null cursor leaves buckets empty.
                while (c != null && c.moveToNext()) {
                    String path = c.getString(0), name = c.getString(1);
                    // Folders in different places with the same display name merge into one
                    // bucket, because the name alone is the key.
                    ImageBucket b = buckets.get(name);
                    if (b == null) {
                        b = new ImageBucket();
                        b.bucketName = name;
                        buckets.put(name, b);
                    }
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    b.imageList.add(item);
                }
            } catch (Exception e) {
                // A failure partway through keeps the folders read so far.
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when reading throws.
                if (c != null) c.close();
            }
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
