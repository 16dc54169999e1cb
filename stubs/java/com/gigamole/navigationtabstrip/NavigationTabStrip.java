// Stand-in for the NavigationTabStrip library: a row of text tabs (titles from app:nts_titles)
// tied to a ViewPager. The pager's page is highlighted; a tap on a tab turns the pager to it.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {
    private static final int SELECTED_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] titles = new String[0];
    private ViewPager viewPager;
    private int selected;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        // Only nts_titles is read in this stub; the library's other nts_ attributes, such as its
        // strip color and active and inactive title colors, are ignored, so the colors above stay
        // fixed.
        int id = a.getResourceId(R.styleable.NavigationTabStrip_nts_titles, 0);
        a.recycle();
        if (id != 0) {
            titles = getResources().getStringArray(id);
        }
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        stripPaint.setColor(SELECTED_COLOR);
        stripPaint.setStrokeWidth(3 * density);
        setClickable(true);
    }

    /** Follows the pager's page changes; the pager must already have its adapter. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    private int tabCount() {
        if (titles.length > 0 || viewPager == null || viewPager.getAdapter() == null) {
            return titles.length;
        }
        return viewPager.getAdapter().getCount();
    }

    private String title(int i) {
        if (i < titles.length) {
            return titles[i];
        }
        CharSequence title = viewPager.getAdapter().getPageTitle(i);
        return title == null ? String.valueOf(i + 1) : title.toString();
    }

    /** A touch that ends on tab i selects page i. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = tabCount();
        if (count == 0 || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int tab = Math.max(0, Math.min(count - 1, (int) (event.getX() * count / getWidth())));
            if (viewPager != null) {
                viewPager.setCurrentItem(tab);
            } else {
                selected = tab;
                invalidate();
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = tabCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(i == selected ? SELECTED_COLOR : Color.GRAY);
            textPaint.setFakeBoldText(i == selected);
            canvas.drawText(title(i), tabWidth * i + tabWidth / 2, y, textPaint);
        }
        float line = getHeight() - stripPaint.getStrokeWidth() / 2;
        // The strip is drawn straight under the selected tab, so it jumps on each change, unlike
        // the library, which animates it from one tab to the next.
        canvas.drawLine(tabWidth * selected, line, tabWidth * (selected + 1), line, stripPaint);
    }
}
