/*
 * Draws text through an off-screen TextView. Each setter changes the view, then invalidate()
 * measures it at its natural size, lays it out at the origin and asks for a redraw. draw() centers
 * that laid-out view inside the drawable's bounds, so a setter must have run before drawing gives
 * a sized view.
 */
package com.lorbenix.animation.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TextDrawable
 * 
 * 通过内部的 TextView 绘制文字的 drawable
 * 
 */
public class TextDrawable extends Drawable {

	private TextView textView;
	private Context context;

	public TextDrawable(Context context) {
		super();
		this.context = context;
		textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		textView.setText(text);
		invalidate();
	};

	public void setText(int resid) {
		textView.setText(resid);
		invalidate();
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		textView.setTextSize(size);
		invalidate();
	};

	public void invalidate() {
		invalidate(true);
	}

	public void invalidate(boolean sizeChanged) {
		// 这里实现了布局
		int spec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(spec, spec);
		textView.layout(0, 0, textView.getMeasuredWidth(),
				textView.getMeasuredHeight());
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		// Half the spare space on each side centers the text: bounds 100 wide and text 60 wide
		// give an offset of 20. Text wider than the bounds gives a negative offset, and it
		// overhangs both sides.
		int paddingL = (getBounds().width() - textView.getMeasuredWidth()) / 2;
		int paddingT = (getBounds().height() - textView.getMeasuredHeight()) / 2;

		// save and restore keep the translation from moving anything drawn on this canvas after
		// the drawable.
		canvas.save();
		canvas.translate(paddingL, paddingT);
		textView.draw(canvas);
		canvas.restore();
	}

}
