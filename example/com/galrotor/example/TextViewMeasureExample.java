/*
 * Puts a TextViewMeasure in a plain activity, measures it without limits, and prints the line
 * count of its text layout and its measured size.
 */
package com.galrotor.example;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dalrolor.dalrolor.myactivity.TextViewMeasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shows TextViewMeasure in a screen: once its text has a layout it reports the wrapped text's height. */
@RunWith(RobolectricTestRunner.class)
public class TextViewMeasureExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        TextViewMeasure text = new TextViewMeasure(activity);
        text.setText("TextViewMeasure: a line of text that would need some height");
        parent.addView(text);
        activity.setContentView(parent);
        // Both specs are 0, which means UNSPECIFIED with size 0, so the view picks its own size.
        // Measuring also builds the text layout, which getLayout() returns null without.
        text.measure(0, 0);
        System.out.println("layout: " + text.getLayout().getLineCount() + " line(s), measured width "
                + text.getMeasuredWidth() + ", measured height " + text.getMeasuredHeight());
    }
}
