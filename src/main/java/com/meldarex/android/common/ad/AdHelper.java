/*
 * Fetches one ad, loads its image and shows it full screen over an activity for a limited time,
 * reporting the end through AdListener. load starts the request and a 5-second fallback timer on
 * timeoutHandler. A failed or empty response sets nodata and reports a time out at once. When the
 * image loads in time, onLoadingComplete swaps the fallback for a timer of the ad's own view time
 * and shows the image if display already supplied an activity; otherwise display shows it when
 * called later.
 */
package com.meldarex.android.common.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.meldarex.android.common.http.LorbenixRequest;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdHelper implements ImageLoadingListener,OnClickListener{

	private LorbenixRequest request;
	
	private RequestInfo info;
	
	private ImageLoader imageLoader;
	
	private Ad ad;
	
	/**
	 * Created fresh in each load call and later put in place of the activity's content view.
	 */
	private ImageView imageView;
	
	private Activity activity;
	
	/**
	 * Single message code shared by every send and remove on timeoutHandler.
	 */
	private int what = 2;
	
	/**
	 * Set only when the image loaded inside the fallback window; display puts the image on screen
	 * only while it is true.
	 */
	private boolean loadingComplete = false;
	
	/**
	 * Any message it receives means the ad period is over. After a no-data report the still
	 * pending fallback reports nothing more.
	 */
	private Handler timeoutHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
 
			if(adListener != null && !nodata){
				adListener.onTimeOut();
			}
			
		}
		
	};
	
	/**
	 * Fallback window in milliseconds: if the image has not loaded within it, the listener, when
	 * set, gets onTimeOut.
	 */
	private long defaultViewTime = 5 * 1000; 
	
	/**
	 * Set by every failing path of the request; it silences the later timer report and makes
	 * display report the time out at once.
	 */
	private boolean nodata = false;
	
	private AdListener adListener;
	
	public AdHelper(LorbenixRequest request,RequestInfo info,ImageLoader imageLoader ){
		this.request = request;
		this.imageLoader = imageLoader;
		this.info = info;
	}
	
	public void load(Context context){
		final ImageLoader loader = this.imageLoader;
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
		imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.RED);
		request.request(info, new PageDataHandler(Ad.class), new ResponseListener<PageData<Ad>>() {
			
			@Override
			public void onResponse(String response) {
				
			}
			
			@Override
			public void onHandlerComplete(ResponseHandler handler, PageData<Ad> t) {
				// Results served from cache are treated like no data, so only a fresh network
				// response can show an ad.
				if(!handler.isFromCache() && t != null){
					if(t.getT() == null){
						nodata = true;
						if(adListener != null){
							adListener.onTimeOut();
						}
					}else{
						String picUrl = t.getT().getIos5pic();
						if(TextUtils.isEmpty(picUrl)){
							nodata = true;
							if(adListener != null){
								adListener.onTimeOut();
							}
						}else{
							// ad is stored only when its image URL is present, so
							// onLoadingComplete, which is reached only through this displayImage
							// call, reads a non-null ad.
							ad = t.getT();
							loader.displayImage(picUrl, imageView,options,AdHelper.this);
						}
					}
				}else{
					nodata = true;
					if(adListener != null){
						adListener.onTimeOut();
					}
				}
				
			}
			
			@Override
			public void onError(RequestError ex) {
				nodata = true;
				if(adListener != null){
					adListener.onTimeOut();
				}
			}

			@Override
			public void onCacheResponse(String response) {
				
			}
		});
		// Starts the fallback timer right away, alongside the request rather than after it
		// completes.
		timeoutHandler.sendEmptyMessageDelayed(what, defaultViewTime);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void display(Activity activity,AdListener adListener){
		this.activity = activity;
		this.adListener = adListener;
		// Covers a failure that happened before any listener was set, so the caller still gets
		// onTimeOut.
		if(nodata){
			adListener.onTimeOut();
		}
		if(loadingComplete){
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
	                    View.SYSTEM_UI_FLAG_FULLSCREEN|
	                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
	                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
	                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
	                    View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
			// The content view is removed from its parent and the image fills the parent in its
			// place, so the activity's own layout is no longer shown.
			View contentView = decorView.findViewById(android.R.id.content);
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.removeView(contentView);
			parent.addView(imageView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(this);
		}
		
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// An image that arrives after the 5-second fallback has fired is not shown: the time out
		// was already reported.
		if(!timeoutHandler.hasMessages(what)) return;
		timeoutHandler.removeMessages(what);
		// Restarts the timer with the ad's own time; for a viewtime of 3 the ad period ends 3000
		// ms from now.
		timeoutHandler.sendEmptyMessageDelayed(what, ad.getViewtime() * 1000);
		loadingComplete = true;
		// If display ran before the image was ready, it only stored the activity and listener;
		// calling it again now shows the image.
		if(activity != null){
			display(activity,adListener);
		}
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onClick(View v) {
		// Clicks on an ad without a link are ignored and leave the timer running; otherwise the
		// timer is cancelled, so no time out follows the click.
		if(adListener != null && ad != null && !TextUtils.isEmpty(ad.getRurl())){
			adListener.onAdClick(ad);
			timeoutHandler.removeMessages(what);
		}
	}
	
	public interface AdListener{
		public void onTimeOut();
		
		public void onAdClick(Ad ad);
	}
	
}
