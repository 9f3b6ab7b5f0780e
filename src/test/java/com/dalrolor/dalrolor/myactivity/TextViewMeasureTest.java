/*
 * Checks that TextViewMeasure, measured without size limits, reports one line's height from its
 * font metrics plus 2 pixels, and then the vertical padding.
 */
package com.dalrolor.dalrolor.myactivity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextViewMeasureTest {
    @Test
    public void measuredHeightIsTheWrappedTextHeightWithPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        TextViewMeasure text = new TextViewMeasure(activity);
        text.setText("one short line");
        text.setPadding(0, 5, 0, 7);
        parent.addView(text);
        activity.setContentView(parent);
        // measure(0, 0) passes UNSPECIFIED both ways, so no width limit wraps the text.
        text.measure(0, 0);
        Paint.FontMetrics fm = text.getPaint().getFontMetrics();
        // The padding 5 + 7 gives the 12; the line is ceil(descent - ascent + 2), e.g. ascent -11
        // and descent 3 give 16, for 28 in all.
        assertEquals((int) Math.ceil(fm.descent - fm.ascent + 2) + 12, text.getMeasuredHeight());
    }
}
