/*
 * Shows a three-page intro pager, and a button that leaves for ServerInfoActivity. Each page is a
 * custom view that draws a scaled description image with a character image below it. The activity
 * listens to both the pager and the CirclePageIndicator and shows the button only on the last
 * page. Each Item decodes its two bitmaps when attached, scales them to the measured width in
 * onMeasure, draws them in onDraw, and recycles them when the pager removes it.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldarex.android.common.utils.ViewUtils;
import com.meldarex.android.common.widget.CirclePageIndicator;
import com.lorbenix.animation.R;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final int PAGE_COUNT = 3;
	private ViewPager mPager;
	private Button mOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBar().hide();
		setContentView(R.layout.guidepage);
		mPager = (ViewPager) findViewById(R.id.pager);
		mOpen = (Button) findViewById(R.id.open);
		mPager.setBackgroundResource(R.drawable.yindao_hai);
		mPager.setAdapter(new Adapter());
		mPager.setOnPageChangeListener(this);
		mOpen.setOnClickListener(this);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position 2 is the last of the PAGE_COUNT pages; setGone gets false there and true on the
		// others.
		if (position == 2) {
			ViewUtils.setGone(mOpen, false);
		} else {
			ViewUtils.setGone(mOpen, true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View view) {
		startActivity(new Intent(GuideActivity.this, ServerInfoActivity.class));
		// Finishing after the start removes the guide from the back stack.
		finish();
	}

	class Adapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new Item is built for each page and returned as the page key, which
			// isViewFromObject compares by identity and destroyItem removes.
			View layout = new Item(GuideActivity.this, position);
			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	class Item extends View {
		private int position;
		private Bitmap buccaneer;
		private Bitmap desc;
		private Matrix matrix = new Matrix();

		private Paint paint = new Paint();

		private int buccaneerTop;

		public Item(Context context) {
			super(context);

		}

		public Item(Context context, int position) {
			this(context);
			this.position = position;
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// Decoding happens on attach rather than in the constructor, and onMeasure and onDraw
			// both read these bitmaps.
			if (position == 0) {
				buccaneer = BitmapFactory.decodeResource(getResources(), R.drawable.yindao_rw_01);
				desc = BitmapFactory.decodeResource(getResources(), R.drawable.yindao_zi_01);
			} else if (position == 1) {
				buccaneer = BitmapFactory.decodeResource(getResources(), R.drawable.yindao_rw_02);
				desc = BitmapFactory.decodeResource(getResources(), R.drawable.yindao_zi_02);
			} else if (position == 2) {
				buccaneer = BitmapFactory.decodeResource(getResources(), R.drawable.yindao_rw_03);
				desc = BitmapFactory.decodeResource(getResources(), R.drawable.yindao_zi_03);
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Runs when destroyItem removes the page. Nulling the bitmaps after recycling lets a
			// later attach decode them again.
			recycleBitmap(buccaneer);
			recycleBitmap(desc);
			buccaneer = null;
			desc = null;
		}

		private void recycleBitmap(Bitmap bitmap) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int mw = MeasureSpec.getSize(widthMeasureSpec);
			int mh = MeasureSpec.getSize(heightMeasureSpec);

			setMeasuredDimension(mw, mh);

			// The scale fits the character image to the view width and is applied to both images.
			// For example, a width of 1080 and a 540-pixel-wide image give a scale of 2.0. A
			// 300-pixel-high description then gives a buccaneerTop of 600, cut to 420 on pages 0
			// and 2 (times 0.7) or 540 on page 1 (times 0.9).
			float scale = mw / (float) buccaneer.getWidth();

			buccaneerTop = (int) (desc.getHeight() * scale);

			if (position == 0) {
				buccaneerTop = (int) (buccaneerTop * 0.7);
			}

			if (position == 1) {
				buccaneerTop = (int) (buccaneerTop * 0.9);
			}

			if (position == 2) {
				buccaneerTop = (int) (buccaneerTop * 0.7);
			}

			matrix.setScale(scale, scale);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawBitmap(desc, matrix, paint);

			// The save and restore confine the translation by buccaneerTop to the character image,
			// so it is drawn below the description.
			canvas.save();

			canvas.translate(0, buccaneerTop);

			canvas.drawBitmap(buccaneer, matrix, paint);
			canvas.restore();
		}

	}
}
