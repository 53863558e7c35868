/*
 * Supplies ViewPager pages that are ImageViews, each one loaded through
 * StaticConstant.getInstance(context) and given its own pinch detector. The touch listener feeds
 * every event to that detector, then decides whether the pager may take the gesture. While an
 * image is zoomed in, the pager cannot swipe, so panning and pinching stay on the image.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.List;

/**
 * Pages of the image viewer (ViewProductImageFragment): one full-screen product image per URL,
 * which a pinch zooms between 1x and 4x. A null list has no pages; an empty URL shows the
 * placeholder.
 */
public class ZoomImageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;

    public ZoomImageAdapter(Context context, LayoutInflater inflater, List<String> imageUrls) {
        this.context = context;
        this.inflater = inflater;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the ImageView itself, so the pager can match a
        // page by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView ivZoom = (ImageView) inflater.inflate(R.layout.crow_zoom_image, container, false);
        String url = imageUrls.get(position);
        if (!TextUtils.isEmpty(url)) {
            // "%2C" in the stored URL is turned back into a literal comma before loading. The
            // placeholder shows until the image arrives.
            StaticConstant.getInstance(context).load(url.replaceAll("%2C", ",")).placeholder(R.drawable.ic_placeholder).into(ivZoom);
        } else {
            StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(ivZoom);
        }
        final ScaleGestureDetector detector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector gesture) {
                        // The new scale is the current one times the gesture factor, clamped to
                        // between 1 and 4. For example, 2 × 1.5 gives 3, 3.5 × 1.5 gives 5.25
                        // which becomes 4, and 1 × 0.8 becomes 1.
                        float scale = Math.max(1f, Math.min(4f, ivZoom.getScaleX() * gesture.getScaleFactor()));
                        ivZoom.setScaleX(scale);
                        ivZoom.setScaleY(scale);
                        return true;
                    }
                });
        ivZoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // While pinching or zoomed in the image keeps the gesture; at 1x the pager swipes.
                v.getParent().requestDisallowInterceptTouchEvent(ivZoom.getScaleX() > 1f || event.getPointerCount() > 1);
                // Every event is consumed, so the image receives the whole touch sequence the
                // detector needs.
                return true;
            }
        });
        container.addView(ivZoom);
        return ivZoom;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This undoes the addView made in instantiateItem.
        container.removeView((View) object);
    }
}
