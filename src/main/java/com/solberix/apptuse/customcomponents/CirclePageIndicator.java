/*
 * Draws a row of outlined dots, one per adapter page of the attached ViewPager, and fills the dot
 * of the page last selected. setViewPager registers the view as the pager's page-change listener
 * and reads the current item. onPageSelected then updates currentPage and redraws, and all three
 * page callbacks are passed on to the optional outside listener. onMeasure and onDraw use one
 * layout rule: dots three radii apart, centred in the padded area. The page count is read from the
 * adapter on every measure and draw.
 */
package com.solberix.apptuse.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled; page changes are forwarded to
 * the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is 4 dp in pixels. On a density-2 screen that is 8 px, and the stroke width
        // set below is a third of it, about 2.67 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(0xFF757575);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Registering here is what routes page selections to onPageSelected.
        // setOnPageChangeListener only adds the outer listener that receives the forwarded calls.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        // Gives zero pages when no pager or adapter is attached, so measure and draw give an empty
        // row.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes three radii of width: a diameter plus one radius of gap. With 5 pages and
        // an 8 px radius that is 120 px plus padding, and the +1 makes up for the fraction the int
        // cast drops.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getPageCount() * 3 * radius + 1);
        // The height fits one diameter plus the stroke width, since the stroke reaches half its
        // width beyond the circle on each side.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float spacing = 3 * radius;
        // left is the centre of the first dot: the count*spacing row is centred in the padded
        // width, then half a spacing is added. With width 200, no padding, 5 pages and spacing 24:
        // (200-120)/2 + 12 = 52.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing) / 2 + spacing / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            // The fill is drawn before the outline so the stroke stays on top. A currentPage
            // outside 0..count-1 fills no dot.
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before invalidate so the redraw fills the new page's dot.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
