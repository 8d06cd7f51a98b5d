/*
 * Renders a number string as a row of TextViews: a leading label, one boxed character per
 * position, then a trailing label. Each setNumber call replaces all earlier children.
 */
package com.lorbenix.animation.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenix.animation.R;

/**
 * Wiki收录总数
 */
public class WikiNumberLayout extends LinearLayout {

    private int colorT = Color.parseColor("#e5f7fe");
    private int colorN = Color.parseColor("#ff4200");

    /**
     * Gap between each label and the characters; only the two-argument constructor loads it, so
     * the other constructors leave the labels flush.
     */
    private int margin = 0;

    public WikiNumberLayout(Context context) {
        super(context);
    }

    public WikiNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        margin = context.getResources().getDimensionPixelSize(R.dimen.wiki_margin);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WikiNumberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void boldText(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }

    public LinearLayout.LayoutParams getParams() {
        // A fresh object each call, because each label sets its own margins on it.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setNumber(String number) {

        // Clearing comes first, so an empty or null string leaves the layout with no children.
        removeAllViews();

        if (!TextUtils.isEmpty(number)) {

            TextView t1 = new TextView(getContext());
            t1.setTextColor(colorT);
            t1.setTextSize(14);
            t1.setText(getContext().getString(R.string.has));
            boldText(t1);
            LayoutParams params = getParams();
            params.setMargins(0, 0, margin, 0);
            addView(t1, params);

            // One view per character, with no digit check: e.g. "1,024" gives five boxes, the
            // comma in one of them, and seven children with both labels.
            for (int i = 0; i < number.length(); i++) {

                char c = number.charAt(i);

                TextView num = new TextView(getContext());
                num.setTextColor(colorN);

                // Each character sits on the calendar drawable in colorN at 17 sp, against 14 sp
                // labels in colorT.
                num.setBackgroundResource(R.drawable.calendar);

                num.setText(c + "");
                num.setTextSize(17);
                num.setGravity(Gravity.CENTER);

                boldText(num);

                addView(num);


            }

            TextView t2 = new TextView(getContext());
            boldText(t2);
            t2.setTextColor(colorT);
            t2.setText(getContext().getString(R.string.wiki_num));
            t2.setTextSize(14);
            LayoutParams params2 = getParams();
            params2.setMargins(margin, 0, 0, 0);
            addView(t2, params2);
        }
    }
}
