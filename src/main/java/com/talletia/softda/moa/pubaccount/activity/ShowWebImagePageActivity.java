/*
 * Pages through picture addresses from the intent in a ViewPager and keeps a counter text in step
 * with the page shown. onCreate falls back to an empty array when the extra is missing and clamps
 * the start index. It then attaches the adapter and a page listener that calls showCounter. Each
 * page is a fresh ImageView loaded by Glide and removed again when the pager drops it.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * Shows the pictures of a public account's link page (their addresses in "imgUrls"), one a page,
 * starting at the one tapped ("imgNum"); a tap on a picture closes the screen.
 */
public class ShowWebImagePageActivity extends UcsActivity
{
    private String[] imgUrls;

    private TextView counterView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_web_image_page);
        imgUrls = getIntent().getStringArrayExtra("imgUrls");
        if (imgUrls == null)
        {
            imgUrls = new String[0];
        }
        // Clamped into 0 to length - 1: "imgNum" 7 with 5 addresses starts at 4, and a negative
        // value or an empty array gives 0.
        int start = Math.max(0, Math.min(getIntent().getIntExtra("imgNum", 0), imgUrls.length - 1));
        counterView = (TextView) findViewById(R.id.web_image_counter);
        ViewPager pager = (ViewPager) findViewById(R.id.web_image_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                showCounter(position);
            }
        });
        // Moves without animation; showCounter is also called here because for start 0 the pager
        // is already on that page and the listener does not fire.
        pager.setCurrentItem(start, false);
        showCounter(start);
    }

    final void showCounter(int position)
    {
        // Shown one-based: position 2 of 5 addresses is passed as 3 and 5.
        counterView.setText(getString(R.string.web_image_counter, position + 1, imgUrls.length));
    }

    final class ImagePagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return imgUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            // Glide.with(the activity) ties the load to this activity's lifecycle.
            Glide.with(ShowWebImagePageActivity.this).load(imgUrls[position]).into(image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }
    }
}
