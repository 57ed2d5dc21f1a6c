/*
 * Measures the list as tall as all of its rows and writes that height into its layout params, so
 * the list never scrolls on its own and can sit inside a scrolling parent.
 */
package ch.tourdata.design.customControl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Spezielle ListView, die ihre volle Höhe einnimmt und selbst nicht scrollt
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // Shifting right by two keeps the size within the bits a measure spec has for size. With
        // AT_MOST, the list measures every row instead of clipping to the parent's height.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);

        // This needs layout params to be set before measuring, which holds once the view is
        // attached to a parent.
        getLayoutParams().height = getMeasuredHeight();
    }
}
