package com.dalrolor.dalrolor.myactivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Text view that computes its wrapped text height from the screen width, and reports that height
 * once its text layout exists.
 */
public class TextViewMeasure extends TextView {

    public TextViewMeasure(Context context) {
        super(context);
    }

    public TextViewMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewMeasure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs an Activity context because of the cast below. It starts from the full screen width
     * and only subtracts parent padding when the parent is a RelativeLayout or LinearLayout.
     */
    private float getMaxLineHeight(String str){
        float TextViewWidth;  //TextView宽度
        float rightPadding;
        float leftPadding;
        WindowManager wm = ((Activity)getContext()).getWindowManager();

        TextViewWidth = wm.getDefaultDisplay().getWidth();    //屏幕宽度
        leftPadding = rightPadding = 0;
        if (this.getParent() instanceof RelativeLayout)     //判断父类控件
        {
            leftPadding = ((RelativeLayout) this.getParent()).getPaddingLeft();
            rightPadding = ((RelativeLayout) this.getParent()).getPaddingRight();
        }
        else if (this.getParent() instanceof LinearLayout)
        {
            leftPadding = ((LinearLayout) this.getParent()).getPaddingLeft();
            rightPadding = ((LinearLayout) this.getParent()).getPaddingRight();
        }
        TextViewWidth = TextViewWidth - leftPadding - rightPadding;  //去除TextView外层空间
        TextViewWidth = TextViewWidth - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight(); //去除TextView内层空间

        float textWidth = this.getPaint().measureText(str);     //str为TextView中显示的字符串
        // For example, 1000 px of text in a 400 px width gives ceil(2.5) = 3 lines.
        int lines = (int) Math.ceil(textWidth/TextViewWidth);

        // With ascent -30 and descent 8, each line is 40 px, so 3 lines give 120.
        float textheight = this.getPaint().getFontMetrics().descent - this.getPaint().getFontMetrics().ascent + 2;  //计算字符高度
        float height = textheight * lines;

        return height;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When a layout exists, the measured width from the superclass is kept and the height is
        // the wrapped text height plus the vertical padding.
        if (this.getLayout() != null) {
            int height = (int) Math.ceil(getMaxLineHeight(this.getText().toString())) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            this.setMeasuredDimension(this.getMeasuredWidth(), height);
        }

    }

}
