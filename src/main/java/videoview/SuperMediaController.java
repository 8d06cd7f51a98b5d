/*
 * makeControllerView inflates the top row into this view, adds a ControllerView to mControls,
 * wires every button to onClick and the seek bar to this, and returns this view. show restarts
 * mUpdater, which polls mPlayer once a second while the controls are up. The seek bar's callbacks
 * pause that polling while the thumb is dragged and seek once on release. The
 * SuperMediaControllerListener must be set before the first tap, and bindActivity must be called
 * before back is tapped outside full screen.
 */
package videoview;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbenix.animation.R;

import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;

/**
 * The player's controls over the video: the ControllerView bar (play/pause, seek bar, times,
 * fullscreen; it lies at the bottom), back, favourite and share at the top (layout
 * super_media_controller), and a "continue on the mobile network" button that hide(true) can
 * leave in their place.
 */
public class SuperMediaController extends MediaController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	public interface SuperMediaControllerListener {
		void toggleFullScreen();

		void onFav();

		void onBack();

		void onShare();

		/** Play was tapped while on the mobile network. */
		void onWifiLost();

		void onContinuePlay();
	}

	/**
	 * The seek bar always runs from 0 to 1000, whatever the video's length: at 150000 ms of a
	 * 600000 ms video it stands at 250.
	 */
	private static final int SEEK_MAX = 1000;

	private Activity mActivity;
	private SuperMediaControllerListener mListener;
	private boolean mFullScreen;
	/**
	 * True while the user drags the thumb, so mUpdater does not move the thumb back to the playing
	 * position.
	 */
	private boolean mDragging;

	private View mControls;
	private ControllerView mBar;
	private View mContinue;
	private ImageView mBack;
	private ImageView mFav;
	private ImageView mShare;
	private ImageView mPlay;
	private ImageView mScale;
	private SeekBar mSeekBar;
	private TextView mCurrentTime;
	private TextView mTotalTime;

	/** Refreshes the bar once a second while the controls are shown. */
	private final Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			if (!mDragging) {
				setProgress((int) mPlayer.getCurrentPosition());
			}
			mPlay.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : R.drawable.home_play);
			// The loop stops by itself once the controls are hidden, and show starts it again.
			if (isShowing()) {
				postDelayed(this, 1000);
			}
		}
	};

	public SuperMediaController(Context context) {
		super(context);
	}

	/**
	 * The back button leaves the activity when the player is not in full screen.
	 */
	public void bindActivity(Activity activity) {
		mActivity = activity;
	}

	public void setControllerListener(SuperMediaControllerListener listener) {
		mListener = listener;
	}

	@Override
	protected View makeControllerView() {
		LayoutInflater.from(getContext()).inflate(R.layout.super_media_controller, this);
		mControls = findViewById(R.id.smc_controls);
		mContinue = findViewById(R.id.smc_continue);
		mBack = (ImageView) findViewById(R.id.smc_back);
		mFav = (ImageView) findViewById(R.id.smc_fav);
		mShare = (ImageView) findViewById(R.id.smc_share);

		mBar = new ControllerView(getContext());
		((ViewGroup) mControls).addView(mBar);
		mPlay = (ImageView) mBar.findViewById(R.id.videodetails_iv_play);
		mScale = (ImageView) mBar.findViewById(R.id.videodetails_iv_scale);
		mSeekBar = (SeekBar) mBar.findViewById(R.id.videodetails_seekbar);
		mCurrentTime = (TextView) mBar.findViewById(R.id.videodetails_tv_playtime);
		mTotalTime = (TextView) mBar.findViewById(R.id.videodetails_tv_totaltime);

		mSeekBar.setMax(SEEK_MAX);
		mSeekBar.setOnSeekBarChangeListener(this);
		for (View v : new View[] { mContinue, mBack, mFav, mShare, mPlay, mScale }) {
			v.setOnClickListener(this);
		}
		// Applies the current full-screen flag and the unset star to the newly made views.
		toggleFullScreen(mFullScreen);
		setFav(false);
		return this;
	}

	@Override
	public void onClick(View v) {
		if (v == mPlay) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else if (onMobileNetwork()) {
				mListener.onWifiLost();
			} else {
				mPlayer.start();
			}
			// Shown again after a play tap, so the controls stay up while the play icon updates.
			show();
		} else if (v == mScale) {
			mListener.toggleFullScreen();
		} else if (v == mBack) {
			if (mFullScreen) {
				mListener.onBack();
			} else {
				mActivity.onBackPressed();
			}
		} else if (v == mFav) {
			mListener.onFav();
		} else if (v == mShare) {
			mListener.onShare();
		} else if (v == mContinue) {
			mContinue.setVisibility(View.GONE);
			// The controller does not start mPlayer here; resuming is left to onContinuePlay.
			mListener.onContinuePlay();
		}
	}

	@Override
	public void show(int timeout) {
		mContinue.setVisibility(View.GONE);
		mControls.setVisibility(View.VISIBLE);
		super.show(timeout);
		// Removing the callback first keeps a single mUpdater loop, however often show is called.
		removeCallbacks(mUpdater);
		post(mUpdater);
	}

	/**
	 * Hides the controls. With offerContinue, on the mobile network and with a video loaded, the
	 * "continue on the mobile network" button stays over the player.
	 */
	public void hide(boolean offerContinue) {
		// The normal hide runs first; the view is then made visible again, with mControls gone and
		// only the continue button showing.
		hide();
		// A duration above 0 means a video is loaded.
		if (offerContinue && onMobileNetwork() && mPlayer.getDuration() > 0) {
			mControls.setVisibility(View.GONE);
			mContinue.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True on a connected network other than wifi.
	 */
	private boolean onMobileNetwork() {
		NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives false, so play is not held back when offline.
		return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
	}

	public void setFav(boolean fav) {
		mFav.setImageResource(fav ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
	}

	public void toggleFullScreen(boolean fullScreen) {
		mFullScreen = fullScreen;
		// the bar shows the "enlarge" icon while the player is small
		mBar.scaleFullScreen(!fullScreen);
	}

	/**
	 * Shows position (ms) on the seek bar and the time labels.
	 */
	public void setProgress(int position) {
		long duration = mPlayer.getDuration();
		mSeekBar.setProgress(duration > 0 ? (int) (SEEK_MAX * position / duration) : 0);
		mCurrentTime.setText(StringUtils.generateTime(position));
		// The total label is set only once the duration is known, so until then it keeps the text
		// from the layout.
		if (duration > 0) {
			mTotalTime.setText(StringUtils.generateTime(duration));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mDragging = true;
		// show(0) keeps the controls up with no timeout for the whole drag.
		show(0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// While dragging, only the time label follows the thumb: progress 500 of a 600000 ms
			// video shows 300000 ms. The seek waits for the release.
			mCurrentTime.setText(StringUtils.generateTime(Math.max(mPlayer.getDuration(), 0) * progress / SEEK_MAX));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// One seek on release, to the same share of the duration. Clearing mDragging lets mUpdater
		// move the thumb again, and show keeps the controls up after the drag.
		mPlayer.seekTo(Math.max(mPlayer.getDuration(), 0) * seekBar.getProgress() / SEEK_MAX);
		mDragging = false;
		show();
	}
}
