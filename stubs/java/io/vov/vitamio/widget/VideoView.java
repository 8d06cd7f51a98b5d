/*
 * Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (outside library, native video player).
 * It shows no picture: setVideoURI reads the playlist at the URI over HTTP and takes the duration
 * from its #EXTINF lines; playback is a clock that runs while playing, so position, pause, seek
 * and completion behave as with a real stream.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View implements Controller.MediaPlayerControl {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Uri mUri;
	/** Counts the loads; a load whose number is no longer current is dropped. */
	private int mLoad;
	private boolean mLoading;
	private boolean mPrepared;
	private boolean mStartWhenPrepared;
	private long mDuration = -1;
	/** Position at mStartedAt while playing, else the position itself. */
	private long mPosition;
	private long mStartedAt = -1;

	private MediaController mMediaController;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	private final Runnable mCompletion = new Runnable() {
		@Override
		public void run() {
			mPosition = mDuration;
			mStartedAt = -1;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(null);
			}
		}
	};

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		stopPlayback();
		mUri = uri;
		mLoading = true;
		final int load = mLoad;
		final String url = uri.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				long duration;
				try {
					duration = readDuration(url);
				} catch (Exception e) {
					duration = -1;
				}
				final long result = duration;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (load == mLoad) {
							onLoaded(result);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Sums the #EXTINF durations (seconds) of the playlist at url, in ms.
	 */
	private static long readDuration(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			double seconds = 0;
			for (String line; (line = reader.readLine()) != null;) {
				line = line.trim();
				if (line.startsWith("#EXTINF:")) {
					int comma = line.indexOf(',');
					seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
				}
			}
			return Math.round(seconds * 1000);
		} finally {
			conn.disconnect();
		}
	}

	private void onLoaded(long duration) {
		mLoading = false;
		if (duration < 0) {
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			return;
		}
		mPrepared = true;
		mDuration = duration;
		mPosition = Math.min(mPosition, duration);
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(null);
		}
		if (mStartWhenPrepared) {
			start();
		}
	}

	/**
	 * Before the playlist is read, playback starts once it is.
	 */
	@Override
	public void start() {
		if (!mPrepared) {
			mStartWhenPrepared = mLoading;
			return;
		}
		if (mStartedAt < 0 && mPosition < mDuration) {
			mStartedAt = SystemClock.uptimeMillis();
			mHandler.postDelayed(mCompletion, mDuration - mPosition);
		}
	}

	@Override
	public void pause() {
		mStartWhenPrepared = false;
		if (mStartedAt >= 0) {
			mPosition = getCurrentPosition();
			mStartedAt = -1;
			mHandler.removeCallbacks(mCompletion);
		}
	}

	@Override
	public boolean isPlaying() {
		return mStartedAt >= 0;
	}

	@Override
	public void seekTo(long msec) {
		mPosition = Math.max(0, mPrepared ? Math.min(msec, mDuration) : msec);
		if (isPlaying()) {
			mHandler.removeCallbacks(mCompletion);
			mStartedAt = SystemClock.uptimeMillis();
			mHandler.postDelayed(mCompletion, mDuration - mPosition);
		}
	}

	@Override
	public long getCurrentPosition() {
		return mStartedAt < 0 ? mPosition : Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartedAt);
	}

	/**
	 * -1 until the playlist is read.
	 */
	@Override
	public long getDuration() {
		return mDuration;
	}

	@Override
	public int getBufferPercentage() {
		return mPrepared ? 100 : 0;
	}

	/**
	 * Stops and forgets the stream's state; the URI is kept for resume().
	 */
	public void stopPlayback() {
		pause();
		mLoad++;
		mLoading = false;
		mPrepared = false;
		mDuration = -1;
		mPosition = 0;
	}

	/**
	 * Reopens the last URI after stopPlayback(); a prepared or loading stream is left as it is.
	 */
	public void resume() {
		if (mUri != null && !mPrepared && !mLoading) {
			setVideoURI(mUri);
		}
	}

	/**
	 * No picture is drawn, so there is nothing to lay out.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setMediaController(MediaController controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		controller.setMediaPlayer(this);
		controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
	}

	/**
	 * A touch shows the controller (it hides itself again after a while), as Vitamio's view does.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPrepared && mMediaController != null) {
			mMediaController.show();
		}
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	/**
	 * The clock never stalls, so there is no buffering to report.
	 */
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
	}
}
