/*
 * Draws the splash screen content as one custom View: a background drawable with three bitmaps on
 * top (an icon and two title images), all scaled to the view's width. Item decodes the bitmaps
 * when it is attached and works out the scale and offsets in onMeasure. onDraw places the bitmaps
 * with canvas translations, and onDetachedFromWindow recycles them. onMeasure reads the bitmaps'
 * sizes, so it relies on onAttachedToWindow having run first.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.meldarex.android.common.ad.AdHelper;
import com.lorbenix.animation.R;

public class SplashActivity extends BaseSplashActivity implements AdHelper.AdListener {

	@Override
	public View getContentView() {
		Item item = new Item(this);
		item.setBackgroundResource(R.drawable.qidong_bj);
		return item;
	}

	class Item extends View {
		private Matrix matrix = new Matrix();
		private Paint paint = new Paint();
		private Bitmap icon;
		private Bitmap h_title;
		private Bitmap v_title;
		private int h_left;
		private int h_top;
		private int v_left;
		private int v_top;
		private int splash_padding_top;
		
		public Item(Context context) {
			super(context);
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			splash_padding_top =  getResources().getDimensionPixelSize(R.dimen.splash_padding_top);
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.qidong_01);
			h_title = BitmapFactory.decodeResource(getResources(), R.drawable.qidong_02);
			v_title = BitmapFactory.decodeResource(getResources(), R.drawable.qidong_03);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			recycleBitmap(icon);
			recycleBitmap(h_title);
			recycleBitmap(v_title);
			// Nulled after recycling so the detached view holds no recycled bitmaps.
			icon = null;
			h_title = null;
			v_title = null;
		}

		private void recycleBitmap(Bitmap bitmap) {
			if(bitmap!=null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int mw = MeasureSpec.getSize(widthMeasureSpec);
			int mh = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(mw, mh);
			// One scale fits the icon's width to the view and is reused for all three bitmaps
			// through matrix. Example: a width of 1080 and an icon 720 wide give a scale of 1.5.
			float scale = ((float)mw) / icon.getWidth();
			int icon_scale_height = (int)(icon.getHeight() * scale);
			// The horizontal title starts halfway down the scaled icon. Example: icon height 400
			// at scale 1.5 is 600, and with padding 100, h_top = 100 + 300 = 400.
			h_top = splash_padding_top + icon_scale_height/2;
			// Bottom-aligns the vertical title: its top sits one scaled height above the view's
			// bottom edge.
			v_top = (int)(mh -  (v_title.getHeight() * scale));
			// Centres each title horizontally by halving the space left after its scaled width.
			h_left = (int)((mw - (h_title.getWidth() * scale))/2f);
			v_left = (int) ((mw - (v_title.getWidth() * scale))/2f);
			matrix.setScale(scale, scale);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			// The translations add up, and each one subtracts the previous offset. The net
			// positions are therefore (0, padding) for the icon, (h_left, h_top) for the
			// horizontal title and (v_left, v_top) for the vertical title.
			canvas.translate(0, splash_padding_top);
			canvas.drawBitmap(icon, matrix, paint);
			canvas.translate(h_left, h_top - splash_padding_top);
			canvas.drawBitmap(h_title, matrix, paint);
			canvas.translate(v_left - h_left, v_top - h_top);
			canvas.drawBitmap(v_title, matrix, paint);
			canvas.restore();
		}
	}
}
