// Stand-in for com.recker FlyBanner (not served by Maven Central): only the members this app calls.
package com.recker.flybanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** A banner of drawable resources, one page per image, switched by swiping. */
public class FlyBanner extends ViewPager {

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(final List<Integer> imageResIds) {
        // Pages change only by swiping in this stub, with no timed auto-play and no page
        // indicator, unlike the FlyBanner library, which rotates its banner images by itself.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageResIds.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(imageResIds.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
