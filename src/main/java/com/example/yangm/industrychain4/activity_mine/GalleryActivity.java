/*
 * Pages through the photos held in Bimp.tempSelectBitmap, one ImageView per page, and shows a
 * "current/total" counter. The adapter reads the shared list each time it is asked, so removing an
 * entry followed by notifyDataSetChanged() rebuilds the pages. Delete removes the shown photo from
 * that shared list, caps Bimp.max to what is left, and broadcasts so other screens can reload.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;

/**
 * Previews the picked photos (Bimp.tempSelectBitmap) page by page, from the one at extra "ID".
 * Delete drops the shown photo and sends "databroadcast..action" so the album grid refreshes;
 * with none left, or on back, the screen closes.
 */
public class GalleryActivity extends Activity {
    private ViewPager pager;
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        pager = (ViewPager) findViewById(R.id.gallery01);
        count = (TextView) findViewById(R.id.gallery_count);
        // The adapter must be set before setCurrentItem, or the requested page could not be
        // selected.
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // ViewPager clamps the index to the page range, so an ID beyond the last photo opens the
        // last page.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        // The first page selection happens before this point, so the counter is drawn once by hand
        // here.
        showCount();
        ((Button) findViewById(R.id.gallery_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.gallery_del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bimp.tempSelectBitmap.size() > 0) {
                    // Removes the entry at the shown index; for example, with three photos on page
                    // 2 (index 1), the second photo goes and the third moves to index 1.
                    Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
                    // Keeps Bimp.max no greater than the photos left: with max 3 and 2 photos
                    // remaining it becomes 2.
                    Bimp.max = Math.min(Bimp.max, Bimp.tempSelectBitmap.size());
                    sendBroadcast(new Intent("databroadcast..action"));
                    adapter.notifyDataSetChanged();
                    showCount();
                }
                // Also reached when the list was already empty, so the screen never stays open
                // with nothing to show.
                if (Bimp.tempSelectBitmap.size() == 0) finish();
            }
        });
    }

    private void showCount() {
        // The index is shown one-based, so page index 0 of 4 reads "1/4".
        count.setText((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
    }

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(GalleryActivity.this);
            img.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale after notifyDataSetChanged, so all of them are rebuilt and
            // a deleted photo's page disappears instead of lingering.
            return POSITION_NONE;
        }
    };
}
