/*
 * Shows an anime tag's or special's episode list in a grid or list, fetches it from a server and
 * plays the chosen episode with a Vitamio VideoView and a custom controller. A tap or an auto-play
 * leads to readyToPlay, which checks the network, then startToAnalyseVideoUrl. That step plays a
 * downloaded playlist or asks M3u8WebViewHelper to resolve the stream; the resolved URL returns
 * through playVideo and mHandler to playCurrentVideoWithM3u8. Saved positions, favorites, recent
 * watches and the ZhuiFan list are kept through the manager classes. A 15-second timer, a network
 * receiver and orientation changes drive the error panel and fullscreen state, and several flags
 * are static and shared.
 */
package com.lorbenix.animation.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarex.android.common.collection.CollectionUtils;
import com.meldarex.android.common.http.Method;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.meldarex.android.common.topbar.TopBar;
import com.meldarex.android.common.utils.ToastUtil;
import com.lorbenix.animation.R;
import com.lorbenix.animation.Receivers.NetworkStatusReceiver;
import com.lorbenix.animation.adapter.VideoDetailsGridAdapter;
import com.lorbenix.animation.adapter.VideoDetailsListAdapter;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.db.VideoInfo;
import com.lorbenix.animation.db.ZhuiFan;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.model.VideoListEntity;
import com.lorbenix.animation.util.PatternMatcher;
import com.lorbenix.animation.util.ScreenRotationObserver;
import com.lorbenix.animation.util.ShareUtils;
import com.lorbenix.animation.util.Utility;
import com.lorbenix.animation.video.VideoServer;
import com.lorbenix.animation.video.VideoTopicHandler;
import com.lorbenix.animation.video.m3u8.M3u8WebViewHelper;
import com.tendcloud.tenddata.TCAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import videoview.DensityUtil;
import videoview.LightnessController;
import videoview.SuperMediaController;
import videoview.VolumeController;

/**
 * 动画具体的视频页面
 */

public class VideoDetailsActivity extends BaseActivity implements
		GlobalConstants, PatternMatcher.PlayVideoInterface,
		ResponseListener<PageData<VideoListEntity>>,
		SuperMediaController.SuperMediaControllerListener,
		SuperMediaController.OnHiddenListener, SuperMediaController.OnShownListener {

	/* 跳转全屏需要用到的Tag */
	private static final int TAG_FULLSCREEN = 2002;
	/**
	 * Special mode: the list shows a description and is loaded from the special endpoint by
	 * specialid.
	 */
	private static final int TAG_FROM_SPECIAL = 2004;
	/**
	 * Favorites mode: loads by tag and then auto-plays the passed video, like special mode but
	 * with the grid shown.
	 */
	private static final int TAG_FROM_FAV = 2005;

	private static final int HIDE_TIME = 5000;
	/**
	 * Plain tag mode: the list loads, but nothing plays until an item is tapped.
	 */
	private static final int TAG_NORMAL = 2001;

	/**
	 * Jump mode: only a tag id is known, and nothing auto-plays after loading.
	 */
	private static final int TAG_FROMJUMP = 2003;

	/**
	 * A resumed video starts this many milliseconds before its saved position, so 45,000 ms saved
	 * resumes at 39,000 ms.
	 */
	public static final int PLAY_OFFSET = 6000;
	/**
	 * Only removed from mHandler in onDestroy; no message of this kind is sent here.
	 */
	public static final int SET_PROGRESS = 1333;
	public static final int SHOW_HIDE = 1234;

	/**
	 * Set to this in init, so anonymous listeners can reach the activity.
	 */
	protected VideoDetailsActivity mSelf;

	/**
	 * Created in initHandler on the UI thread; timer and web-helper callbacks post here so UI work
	 * stays on that thread.
	 */
	private Handler mHandler;

    // 一些基础View
	private TopBar mTopBar;
	private View mLeftView;
	private View mRightView;
	private LinearLayout mLayoutOrderSwitch;
	private LinearLayout mLayoutEpisode, mLayoutDetails;
	private RelativeLayout mLayoutFav, mLayoutOffline;
	private ImageView mIvEpisode, mIvDetails;

    private TextView mTvDesc;

	// 视频部分区域的Views
	private RelativeLayout mOuterlayout;
	private RelativeLayout mVideoContainer;
	private ProgressBar mProgressBar;
	private ImageView mIvVideoImage;
	private SuperMediaController controller;
	private MediaController mMediaController;

    // 视频url分析部分的View
	private M3u8WebViewHelper helper;

	// 各种数据
	private List<VideoEntity> mVideoList; // 视频列表数据

	/**
	 * Sent as "specialid" in special mode and as "tagid" otherwise, and written into every loaded
	 * video.
	 */
	private int mTagid; // 拿到当前动画Type ID, 带入API请求接口
	private String mTagName;

	private VideoEntity mCurrentPlayingVideo;
	/**
	 * -1 means no list item is marked as playing, so a tap on any index starts playback.
	 */
	private int mCurrentPlayingVideoIndex = -1;

	private int mSourceFrom;// 判断来源

	// List 和 Grid 相关
	private GridView mGridView;
	private ListView mListView;
	private VideoDetailsGridAdapter mGridAdapter;
	private VideoDetailsListAdapter mListAdapter;

	// 视频播放容器
	private VideoView mVitamioView;
	private RelativeLayout mErrorContainer;
	private Button mBtnRetry;
	private TextView mTvDownloadRate;
	private TextView mTvLoadRate;

	/**
	 * One of the TAG_ constants from the "tag" extra; it picks the request, the visible list view
	 * and the auto-play rule.
	 */
	private int mModeTag;

	private NetworkStatusReceiver<VideoDetailsActivity> mNetworkStatusReceiver;

    // WebServer
	private VideoServer mVideoServer;

    // 播放相关 Flag
	private boolean mIsFullScreen = false;
	private boolean canAutoRotate = true;
	/**
	 * Static, so it outlives the instance; set in onPause and read in onResume to decide whether
	 * to resume the player.
	 */
	private static boolean mIsPlayingBeforePause = false;
	private boolean mRequestFullScreen;
	/**
	 * True while a stream URL is being resolved; saveVideoWatchedTime will not overwrite a stored
	 * position while it is set.
	 */
	public static boolean mIsAnalysingM3u8 = false;
	public static boolean mIsPreparing = false;
	/**
	 * Set only once a URL arrives in playCurrentVideoWithM3u8; the timeout task reports an error
	 * only while it is false.
	 */
	private boolean mIsM3u8Returned = false;
	public static boolean mIsPlayingBeforeDragging = false;
	/**
	 * Cleared by stopVideoTimer and by the PLAY_OVERTIME message, set when a timeout is scheduled.
	 */
	private boolean mIsTimerRunning = false;
	private ScreenRotationObserver mScreenRotationObserver;

	// 播放超时相关
	private Timer mTimer;
	/**
	 * Time in milliseconds after which an unresolved URL shows the error panel.
	 */
	public static final int PLAY_TIMEOUT = 15 * 1000;
	public static final int PLAY_OVERTIME = 1444;
	public static final int PLAY_VIDEO = 1001;

	// 左侧调节亮度和声音相关
	private VolumeController mVolumeController;

	private float mLastMotionX;
	private float mLastMotionY;
	private int startX;
	private int startY;
	/**
	 * 18 dp converted to pixels in initVars.
	 */
	private int threshold;
	private float mWidth;
	private float mHeight;

	/**
	 * Screen brightness read at start-up and put back in onPause.
	 */
	private int mOriginalLightness;

	private int mProgress;

	private AudioManager mAudioManager;
	private OrientationEventListener mOrientationEventListener;
	/**
	 * The first loaded video's reserved value, passed to the favorite and offline screens.
	 */
	private String mFavReservedLabel;
	private boolean mIsFromLocal;

	/**
	 * 跳转 动画 视频 Detail Activity,
	 * 
	 * @param context
	 * @param tagId
	 */
	public static void showVideoDetails(Context context, int tagId,
			String tagName) {
		Intent i = new Intent(context, VideoDetailsActivity.class);
		i.putExtra("tagid", tagId);
		i.putExtra("tag", TAG_NORMAL);
		i.putExtra("tagname", tagName);
		context.startActivity(i);
	}

	/**
	 * Opens in fullscreen mode, so init plays the passed video at once instead of waiting for the
	 * list.
	 */
	public static void showVideoDetails(Context context, VideoEntity videoEntity, boolean isFromLocal) {
		Intent i = new Intent(context, VideoDetailsActivity.class);
		i.putExtra("video", videoEntity);
		i.putExtra("tagid", videoEntity.getTagID());
		i.putExtra("tagname", videoEntity.getTitle());
		i.putExtra("tag", TAG_FULLSCREEN);
		i.putExtra("sourceFrom", -1);
		context.startActivity(i);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
	 */
	public static void showVideoDetailsFromSpecial(Context context, int tag) {
		Intent intent = new Intent(context, VideoDetailsActivity.class);
		intent.putExtra("tagname", "视频详情");
		intent.putExtra("tagid", tag);
		intent.putExtra("tag", TAG_FROM_SPECIAL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * isFromEpisode picks favorites mode (grid) or special mode (list with description); both
	 * auto-play the video after loading.
	 */
	public static void showVideoDetailsFromFav(Context context,
			VideoEntity videoEntity, boolean isFromEpisode) {
		Intent intent = new Intent(context, VideoDetailsActivity.class);
		intent.putExtra("tagid", videoEntity.getTagID());
		intent.putExtra("tag",
                isFromEpisode ? TAG_FROM_FAV : TAG_FROM_SPECIAL);
		intent.putExtra("tagname", videoEntity.getTitle());
		intent.putExtra("video", videoEntity);
		context.startActivity(intent);

	}

	/**
	 * 已知jiId, 跳转Activity
	 * 
	 * @param context
	 * @param jiId
	 */
	public static void showVideoDetails(Context context, String jiId) {
		Intent i = new Intent(context, VideoDetailsActivity.class);
		// jiId must be a decimal number, or Integer.parseInt throws NumberFormatException here,
		// before the activity starts.
		i.putExtra("tagid", Integer.parseInt(jiId));
		i.putExtra("tag", TAG_FROMJUMP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_details_layout);

		ShareUtils.getShareUtils().initShare(this);

		// With no extras mModeTag stays 0, which matches no TAG_ value, so nothing auto-plays.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mModeTag = getIntent().getIntExtra("tag", -1);
			mTagid = getIntent().getIntExtra("tagid", -1);
			mTagName = getIntent().getStringExtra("tagname");
			mRequestFullScreen = false; // 默认为小屏模式
			// TAG_FULLSCREEN, TAG_FROM_SPECIAL and TAG_FROM_FAV read the "video" extra. The
			// fullscreen video plays at once (init); the other two play once the list is loaded.
			switch (mModeTag) {
			case TAG_NORMAL:
				break;
			case TAG_FULLSCREEN:
			case TAG_FROM_SPECIAL:
			case TAG_FROM_FAV:
				mCurrentPlayingVideo = getIntent().getParcelableExtra(
						"video");
			}
		}

		// The intent fields must be read before init, because initVars and loadVideoListFromServer
		// branch on mModeTag and mTagid.
		init();
	}

	private void init() {

		mSelf = this;

		// All view, handler and player setup below runs only when the Vitamio libraries check
		// passes.
		if (LibsChecker.checkVitamioLibs(mSelf)) {
			// View and Field Init
			initViews();

			// Must follow initViews, since it sets up the top bar and adapters found there.
			initVars();
			initHandler();
			initListeners();

			initVideoView();

			// The reply comes back in onHandlerComplete, which may auto-play depending on mode.
			loadVideoListFromServer();

			// Fullscreen mode already has its video from the intent, so it starts without waiting
			// for the list.
			if (mModeTag == TAG_FULLSCREEN) readyToPlay(mCurrentPlayingVideo);
		}
	}

	@Override
	protected void onResume() {

		// Uses the flag saved in onPause to resume a video that was playing when the screen left
		// the foreground.
		if (mIsPlayingBeforePause) {
			mVitamioView.resume();
		}
		// Created lazily on first resume and stopped only in onDestroy.
		if (mScreenRotationObserver == null) {
			mScreenRotationObserver = new ScreenRotationObserver(new Handler(),
					mSelf);
		}
		mScreenRotationObserver.startObserver();

		if (mVitamioView != null && mCurrentPlayingVideo != null) {
			mVitamioView.resume();
		}

		ShareUtils.getShareUtils().initShare(this);

		// Paired with unregisterReceivers in onPause, so the receiver is registered only while the
		// activity is in the foreground.
		registerReceivers();

		// Off WiFi the error panel is shown, which also stops loading; on WiFi the panel is hidden
		// and the controller is shown.
		if (App.instance.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
			showErrorInfo(true);
		} else {

			showErrorInfo(false);
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pauses only a video that is playing; the saved position was already written in onPause.
		if (mVitamioView != null && mVitamioView.isPlaying()) {
			mVitamioView.pause();
		}

	}



	@Override
	protected void onNewIntent(Intent intent) {
		// A re-launch of this instance resumes a paused player.
		if (mVitamioView != null && !mVitamioView.isPlaying()) {
			mVitamioView.resume();
		}

		super.onNewIntent(intent);
	}

	private void initViews() {

		// TopBar
		mTopBar = getTopBar();
		mLeftView = mTopBar.getLeftView();
		mRightView = mTopBar.getRightView();

		// listView
		mListView = (ListView) findViewById(R.id.videodetails_listview);

		// gridView
		mGridView = (GridView) findViewById(R.id.videodetails_gridview);

		mLayoutEpisode = (LinearLayout) findViewById(R.id.videodetails_layout_orderbyepisode);
		mLayoutDetails = (LinearLayout) findViewById(R.id.videodetails_layout_orderbydetails);
		mIvEpisode = (ImageView) findViewById(R.id.videodetails_iv_episde);
		mIvDetails = (ImageView) findViewById(R.id.videodetails_iv_details);

		// 收藏和离线
		mLayoutFav = (RelativeLayout) findViewById(R.id.videodetails_layout_fav);
		mLayoutOffline = (RelativeLayout) findViewById(R.id.videodetails_layout_offline);

		// 视频部分
		mOuterlayout = (RelativeLayout) findViewById(R.id.videodetails_layout_bodycontainer);
		mVideoContainer = (RelativeLayout) findViewById(R.id.videodetails_layout_videocontainer);
		mLayoutOrderSwitch = (LinearLayout) findViewById(R.id.videodetails_layout_orderSwitch);

        //特辑的简介
        mTvDesc = (TextView) findViewById(R.id.video_details_tv_desc);

		mProgressBar = (ProgressBar) findViewById(R.id.videodetails_pb);
		mIvVideoImage = (ImageView) findViewById(R.id.videodetails_iv_videoimage);

		mVitamioView = (VideoView) findViewById(R.id.videodetails_vitamio_videoview);

		mErrorContainer = (RelativeLayout) findViewById(R.id.video_details_container_error);
		mBtnRetry = (Button) findViewById(R.id.video_details_btn_retry);
		mTvDownloadRate = (TextView) findViewById(R.id.video_details_downloadRate);
		mTvLoadRate = (TextView) findViewById(R.id.video_details_tv_loadRate);

		// The controller gets the activity and its listener callbacks before it is attached, so
		// its fullscreen, favorite and share buttons reach this class.
		controller = new SuperMediaController(this);
		controller.bindActivity(this);
		mVitamioView.setMediaController(controller);

		controller.setControllerListener(this);
		mVitamioView.isPlaying();
		controller.setOnShownListener(this);
		controller.setOnHiddenListener(this);
	}

	private void initVars() {
		try {

			// 开启web-server
			mVideoServer = new VideoServer();
			mVideoServer.start();

			if (mVideoServer == null || !mVideoServer.isAlive()) {
				mVideoServer = new VideoServer();
				mVideoServer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTopBar.showAction(true);
		mTopBar.setTitle(mTagName);

		mTopBar.setActionImageResource(R.drawable.share_2x);

		// Both adapters share this one list, so later loads must change it in place and then
		// notify both adapters.
		mVideoList = new ArrayList<VideoEntity>();
		mListAdapter = new VideoDetailsListAdapter(this, mVideoList);
		mGridAdapter = new VideoDetailsGridAdapter(this, mVideoList);

		mListView.setAdapter(mListAdapter);
		mGridView.setAdapter(mGridAdapter);

		mGridView.requestFocus();

		// 地址url获取帮助类
		helper = new M3u8WebViewHelper(this, this);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mOriginalLightness = LightnessController.getLightness(this);
		mVolumeController = new VolumeController(this);

		mWidth = DensityUtil.getWidthInPx(this); // 获取屏幕宽
		mHeight = DensityUtil.getHeightInPx(this); // 获取屏幕高
		// Width and height are the screen size used to turn a gesture distance into a fraction of
		// the screen.
		threshold = DensityUtil.dip2px(this, 18); // 获取应该移动的像素数

		// Prepares the helper's web page before any URL is resolved.
		helper.attachToActivity();// 初始化网页

		mVitamioView.setVideoLayout(2, 1);

		switch (mSourceFrom) {
		case 222:
			mVideoList = FavoritesManager.getVideosList();
			break;
		case 333:
			mVideoList = RecentWatchesManager.getVideosList();
			break;
		}
		// Special mode shows the list and the description; every other mode shows the grid.
		if (mModeTag == TAG_FROM_SPECIAL) {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
            mTvDesc.setVisibility(View.VISIBLE);
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
            mTvDesc.setVisibility(View.GONE);
		}
		// Starts in portrait; rotation is allowed later from onPrepared or scaleFullScreen when
		// the system setting permits it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		canAutoRotate = Utility.getRotationStatus(mSelf);

	}

	private void initVideoView() {

		mVitamioView
				.setOnInfoListener(new MediaPlayer.OnInfoListener() {

					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						// Buffering start pauses the player and shows the spinner with empty rate
						// labels; buffering end restarts it and hides them.
						switch (what) {
						case MediaPlayer.MEDIA_INFO_BUFFERING_START:
							if (mVitamioView.isPlaying()) {
								mVitamioView.pause();
								mProgressBar.setVisibility(View.VISIBLE);
								mTvDownloadRate.setVisibility(View.VISIBLE);
								mTvDownloadRate.setText("");
								mTvLoadRate.setVisibility(View.VISIBLE);
								mTvLoadRate.setText("");
							}
							break;

						case MediaPlayer.MEDIA_INFO_BUFFERING_END:
							mVitamioView.start();
							mProgressBar.setVisibility(View.GONE);
							mTvDownloadRate.setVisibility(View.GONE);
							mTvLoadRate.setVisibility(View.GONE);
							break;

						case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
							// extra carries the current download rate, shown next to the spinner.
							mTvDownloadRate.setText(extra + "kb/s" + " ");

							break;
						}
						// Returning false leaves the player's own info handling in place.
						return false;
					}
				});
		
		// Any touch on the video hides a visible controller; returning false lets the touch go on
		// to other handlers.
		mVitamioView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (controller.isShowing()) {
					controller.hide();
				}
				return false;
			}
		});
		
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Two messages run here: PLAY_VIDEO carries a resolved URL under "url", and PLAY_OVERTIME
		// comes from the timeout task.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PLAY_VIDEO:
					// update ui in UI thread
					playCurrentVideoWithM3u8(msg.getData().getString("url"));
					break;

				case PLAY_OVERTIME:
					// The timer has fired, so it no longer counts as running and loadVideoTimer
					// may schedule again.
					mIsTimerRunning = false;
					// 提示用户,重试接口
					showErrorInfo(true);
					break;

				}
			}
		};
	}

	private void initListeners() {

		mLayoutEpisode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mGridView.requestFocus();

				switchBetweenListAndGrid(mLayoutEpisode);
			}
		});

		mLayoutDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mListView.requestFocus();

				switchBetweenListAndGrid(mLayoutDetails);

			}
		});

		// A tap on the item already playing only shows a toast; another tap records the index,
		// starts playback and marks the item in both adapters so either view shows the same item.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				if (i == mCurrentPlayingVideoIndex) {

					ToastUtil.show(mSelf, " 正在播放", Toast.LENGTH_SHORT);

				} else {

					mCurrentPlayingVideoIndex = i;

					readyToPlay(mVideoList.get(i));

					mGridAdapter.setIconState(i);
					mListAdapter.setIconState(i);

				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				if (i == mCurrentPlayingVideoIndex) {

					ToastUtil.show(mSelf, " 正在播放", Toast.LENGTH_SHORT);

				} else {

					mCurrentPlayingVideoIndex = i;

					readyToPlay(mVideoList.get(i));

					mGridAdapter.setIconState(i);
					mListAdapter.setIconState(i);
				}

			}
		});

		mLayoutFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// With no loaded episodes there is nothing to pass on.
				if (CollectionUtils.sizeOf(mVideoList) == 0) {
					return;
				}
				if (mModeTag == TAG_FROM_SPECIAL) {
					// The cast relies on mVideoList being the ArrayList created in initVars.
					FavoriteGridActivity.showFavoriteActivityFromSpecial(mSelf,
							(ArrayList<VideoEntity>) mVideoList);
				} else {
					FavoriteGridActivity.showFavoriteActivity(mSelf,
							(ArrayList<VideoEntity>) mVideoList,
							mFavReservedLabel);
				}

			}
		});

		mLayoutOffline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (CollectionUtils.sizeOf(mVideoList) == 0) {
					return;
				}

				OfflineGridActivity.showOfflineActivity(mSelf,
						(ArrayList<VideoEntity>) mVideoList, mFavReservedLabel);

			}
		});

		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ShareUtils.getShareUtils().showShareBoard("4");
			}
		});

		// The panel is hidden first, then the player and URL resolution are stopped, so the replay
		// starts from a clean state.
		mBtnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏操作UI
				showErrorInfo(false);

				// 停止加载视频数据
				mVitamioView.stopPlayback();

				// 停止解析URL
				helper.stopLoading();

				// 重新加载此视频
				if (mCurrentPlayingVideo != null)
					readyToPlay(mCurrentPlayingVideo);

				else
					ToastUtil.show(mSelf, "请选择要播放的视频", 2000);

			}
		});

	}

	private void loadVideoListFromServer() {
		Map<String, String> params = new HashMap<String, String>();

		// Special mode asks for the first page of 20 items, parsed by VideoTopicHandler; other
		// modes ask by tagid through a PageDataHandler.
		if (mModeTag == TAG_FROM_SPECIAL) {

			params.put("pnum", "0");
			params.put("count", "20");
			params.put("specialid", mTagid + "");
			RequestInfo request = new RequestInfo.Builder()
					.method(Method.GET)
					.url("http://api.animeapp.example/app/anime/special/details").params(params).build();
			App.request.request(request, new VideoTopicHandler(), this);

		} else {
			params.put("tagid", mTagid + "");

			PageDataHandler pagerDataHandler = new PageDataHandler<VideoListEntity>(
					VideoListEntity.class);

			RequestInfo request = new RequestInfo.Builder()
					.method(Method.GET).url("http://api.animeapp.example/app/anime/tagdetail")
					.params(params).build();

			App.request.request(request, pagerDataHandler, this);

		}
	}

	/**
	 * Adds a VideoInfo entry only once per tvid; its watched time is filled later by
	 * saveVideoWatchedTime.
	 */
	private void addToPlayedList(int tvid) {
		if (!VideoInfoManager.checkExisted(tvid)) {
			VideoInfo video = new VideoInfo();
			video.setTvid(tvid);
			VideoInfoManager.addVideoInfo(video);
			VideoInfoManager.saveToDB(video);
		}
	}

	/**
	 * Needs mCurrentPlayingVideo to be set; stores its tag id and episode number as the last video
	 * of that tag.
	 */
	private void addToZhuiFanList() {

		// 添加追番
		ZhuiFan fan = new ZhuiFan();
		fan.setTagid( mCurrentPlayingVideo.getTagID());
		fan.setLastvideo("" + mCurrentPlayingVideo.getTvnumber());

		ZhuiFanManager.addZhuiFan(fan);
		ZhuiFanManager.saveToDB(fan);

	}

	/**
	 * Runs once the list has loaded; only special and favorites modes with a passed video find its
	 * index, mark it in both views and play it.
	 */
	private void autoPlay() {

		switch (mModeTag) {
		case TAG_NORMAL:
		case TAG_FROMJUMP:
			break;
		case TAG_FROM_SPECIAL:
		case TAG_FROM_FAV:
			if (mCurrentPlayingVideo != null) {
				// -1 when the passed video's tvid is not in the loaded list.
				mCurrentPlayingVideoIndex = findIndexByVideoID(mCurrentPlayingVideo
						.getTvid());
				mGridView.setSelection(mCurrentPlayingVideoIndex);
				mListView.setSelection(mCurrentPlayingVideoIndex);
				mGridAdapter.setIconState(mCurrentPlayingVideoIndex);
				mListAdapter.setIconState(mCurrentPlayingVideoIndex);

				readyToPlay(mCurrentPlayingVideo);

			}
			break;

		}
	}

	/**
	 * The receiver object is built once and reused for every register and unregister pair.
	 */
	private void registerReceivers() {
		if (mNetworkStatusReceiver == null) {
			initNetworkStatusReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		mSelf.registerReceiver(mNetworkStatusReceiver, filter);

	}

	private void unregisterReceivers() {

		if (mNetworkStatusReceiver != null) {
			mSelf.unregisterReceiver(mNetworkStatusReceiver);
		}

	}

	private void initNetworkStatusReceiver() {
		mNetworkStatusReceiver = new NetworkStatusReceiver<VideoDetailsActivity>() {

			@Override
			public void onWifiEnvironment() {
				// 可以加载视频.
				ToastUtil.show(mSelf, "已连接WIFI", 2000);

				if (mVitamioView != null && mCurrentPlayingVideo != null) {

					showErrorInfo(false);

					readyToPlay(mCurrentPlayingVideo);

				}

			}

			@Override
			public void onNoInternet() {

				// The position is saved only when playback has moved and the duration differs from
				// the video's last play time.
				if (mVitamioView.getCurrentPosition() != 0
						&& mVitamioView.getDuration() != mCurrentPlayingVideo
								.getLastPlayTime()) {
					saveVideoWatchedTime(mCurrentPlayingVideo, false);
				}
				// Clearing the flag first lets saveVideoWatchedTime-style checks and later plays
				// treat URL resolution as stopped.
				mIsAnalysingM3u8 = false;

				showErrorInfo(true);

				ToastUtil.show(mSelf, "网络断开连接，请检查网络设置", 2000);
			}

			@Override
			public void onNetEnvironment() {

			}

			@Override
			public void onWapEnvironment() {

				ToastUtil.show(mSelf, "切换到3g网络环境", 2000);

				// Saves the current position before loading stops, so the video can resume later
				// at the same point.
				saveVideoWatchedTime(mCurrentPlayingVideo, false);

				if (mVitamioView != null) {

					if (mVitamioView.isPlaying()) {
						showNoWifiAlert();
					}

					stopAllLoadingActions();

				}

			}
		};
	}

	/**
	 * Not cancelable, so one button must be chosen; "continue" calls start() on the player and the
	 * other only closes the dialog.
	 */
	private void showNoWifiAlert() {

		new AlertDialog.Builder(mSelf)
				.setTitle("提示")
				.setMessage("您当前正在使用GPRS流量，为了节约网络流量，是否继续播放视频")
				.setNegativeButton("取消播放",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNeutralButton("继续播放",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mVitamioView.start();
							}
						}).setCancelable(false).create().show();

	}

	/**
	 * Not cancelable; the negative button stops all loading and the neutral one goes on to resolve
	 * and play the video.
	 */
	private void showIfPlayVideoAlert(final VideoEntity videoEntity) {

		new AlertDialog.Builder(mSelf)
				.setTitle("提示")
				.setMessage("您当前正在使用GPRS流量，为了节约网络流量，是否继续播放视频")
				.setNegativeButton("取消播放",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								stopAllLoadingActions();

							}
						})
				.setNeutralButton("继续播放",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startToAnalyseVideoUrl(videoEntity);
							}
						}).setCancelable(false).create().show();

	}

	/**
	 * The chosen tab gets the plain frame and the other the pressed frame; the list scrolls to the
	 * playing item only when it becomes visible.
	 */
	private void switchBetweenListAndGrid(View v) {
		if (v.getId() == mLayoutEpisode.getId()) {

			mLayoutEpisode
					.setBackgroundResource(R.drawable.zhuifan_episode_frame);
			mLayoutDetails
					.setBackgroundResource(R.drawable.zhuifan_episode_frame_pressed);
			if (mGridView.getVisibility() != View.VISIBLE) {
				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);

				mGridView.setSelection(mCurrentPlayingVideoIndex);
			}
		} else if (v.getId() == mLayoutDetails.getId()) {

			mLayoutEpisode
					.setBackgroundResource(R.drawable.zhuifan_episode_frame_pressed);
			mLayoutDetails
					.setBackgroundResource(R.drawable.zhuifan_episode_frame);
			if (mListView.getVisibility() != View.VISIBLE) {
				mListView.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);

				mListView.setSelection(mCurrentPlayingVideoIndex);
			}
		}

	}

	/**
	 * Keeps the controller's favorite icon in step with FavoritesManager for the current video.
	 */
	private void initFavIconState() {

		if (mCurrentPlayingVideo != null) {
			if (FavoritesManager.checkExisted(mCurrentPlayingVideo
					.getTvid())) {
				controller.setFav(true);
			} else {
				controller.setFav(false);
			}
		}
	}

	/**
	 * Logs a play event with the episode title, pauses any running video and then branches on the
	 * network type.
	 */
	private void readyToPlay(VideoEntity videoEntity) {
		// 统计

		Map<String, String> mtaMap = new HashMap<>();
		mtaMap.put("Set", videoEntity.getTitle());
		TCAgent.onEvent(mSelf, "播放海贼王动画", null, mtaMap);

		mVitamioView.pause();

		int networkState = App.instance.getNetworkType();
		switch (networkState) {
		// 0 连接断开  1 wifi  2 network
		case 0:
			ToastUtil.show(mSelf, "网络断开连接，请检查网络设置", 2000);
			// Nothing plays, so a tap on the same item tries again.
			mCurrentPlayingVideoIndex = -1;
			break;
		case 1:
			startToAnalyseVideoUrl(videoEntity);
			break;
		default:
			showIfPlayVideoAlert(videoEntity);
		}

	}

	/**
	 * Runs on each play: it restarts the 15-second timeout, saves the previous video's position,
	 * then records and resolves the new one.
	 */
	private void startToAnalyseVideoUrl(VideoEntity videoEntity) {
		mIsPreparing = true;
		showErrorInfo(false);
		mIsM3u8Returned = false;
		stopVideoTimer();
		loadVideoTimer();
		initFavIconState();

		// 维护几个值
		mTopBar.setTitle(videoEntity.getTitle());

		mProgressBar.setVisibility(View.VISIBLE);

		addToPlayedList(videoEntity.getTvid());

		// A URL resolution still running for another video is stopped so its result does not
		// replace this one.
		if (mIsAnalysingM3u8) {

			System.out.println("webvivew停止解析工作");
			helper.stopLoading();
		}
		// mCurrentPlayingVideo still holds the previous video here, so its position is saved
		// before it is replaced below; the flag is still false unless an earlier resolution was
		// running.
		saveVideoWatchedTime(mCurrentPlayingVideo, false);
		mIsAnalysingM3u8 = true;

		mCurrentPlayingVideo = videoEntity;
		RecentWatchesManager.addWatchedVideo(videoEntity);
		//加载: a downloaded episode plays its local playlist from the VideoServer
		if (App.mLocalVideoManager.checkExisted(videoEntity.getTvid())) {
			playVideo(App.mLocalVideoManager.findVideoByID(videoEntity.getTvid()).getM3u8(), videoEntity);
		} else {
			helper.loadVideoEntity(videoEntity);
		}
		
	}

	/**
	 * Linear scan that returns the first index with the given tvid, or -1.
	 */
	private int findIndexByVideoID(int tvId) {

		for (int i = 0; i < mVideoList.size(); i++) {
			if (mVideoList.get(i).getTvid() == tvId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Stops both the player and URL resolution, and clears the shared analysing flag.
	 */
	private void stopAllLoadingActions() {
		// 停止视频加载
		mVitamioView.stopPlayback();
		// 停止webView加载
		helper.stopLoading();
		mIsAnalysingM3u8 = false;

	}

	/**
	 * Callers flip mIsFullScreen first; false restores the list area, top bar and portrait, and
	 * true hides them and forces landscape.
	 */
	private void scaleFullScreen() {

		if (!mIsFullScreen) {
			mOuterlayout.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getTopBar().show();

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}

		else {
			mOuterlayout.setVisibility(View.GONE);
			getTopBar().hide();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// If system auto-rotate is on, sensor orientation is restored 500 ms after the forced
		// portrait or landscape request. This lets the forced orientation apply first and still
		// lets the device rotate afterwards. It runs on the UI thread through mHandler.
		if (canAutoRotate) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSelf.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}, 500);

		}
		// The controller switches its own layout to match the new state.
		controller.toggleFullScreen(mIsFullScreen);
	}

	/**
	 * Picks HH:mm:ss when the time minus the zone's raw offset exceeds 3,600,000 ms; in a
	 * zero-offset zone 3,700,000 ms gives "01:01:40" and 90,000 ms gives "01:30".
	 */
	private String formatTime(long timeMs) {
		String pattern = (timeMs - TimeZone.getDefault().getRawOffset()) > (1000 * 60 * 60) ? "HH:mm:ss"
				: "mm:ss";

		DateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(new Date(timeMs));
	}



	/**
	 * An animation listener whose callbacks do nothing.
	 */
	private class AnimationImp implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Turns a horizontal move into a seek: the share of screen width times the duration; on a 1080
	 * px screen a 108 px move over a 600,000 ms video moves 60,000 ms forward or back.
	 */
	private void adjustProgress(float deltaX, boolean isTurningUp) {
		int currentPosition = (int) mVitamioView.getCurrentPosition();
		// 计算本次移动需要调整到的进度位置
		int plusTime = (int) (deltaX / mWidth * mVitamioView
				.getDuration());
		if (isTurningUp) {
			mProgress = currentPosition + plusTime;
		} else {

			mProgress = currentPosition - plusTime;
		}
		mVitamioView.seekTo(mProgress);
	}

	/**
	 * A move over the full screen height changes volume by three times the maximum; with height
	 * 1920, a 320 px move and maximum 15, (320/1920)×15×3 = 7.5, truncated to 7 steps.
	 */
	private void adjustVolume(float deltaY, boolean turningUp) {

		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		int changedVolume = (int) ((deltaY / mHeight) * maxVolume * 3);

		int index;
		if (turningUp) {

			// Raising is capped at the stream maximum.
			index = Math.min(currentVolume + changedVolume, maxVolume);
		} else {
			index = Math.min(currentVolume - changedVolume, maxVolume);
		}

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		int percentage = (index * 100) / maxVolume;
	}

	/**
	 * Passes the moved share of screen height as the brightness value, negated when turning down.
	 */
	private void adjustLightness(float deltaY, boolean turningUp) {

		float lightness = turningUp ? deltaY / mHeight : -1 * deltaY / mHeight;

		LightnessController.setLightness(this, lightness);

	}

	/**
	 * Called by the URL helper with the playable URL; the URL goes to mHandler as a PLAY_VIDEO
	 * message so playback starts on the UI thread.
	 */
	@Override
	public void playVideo(String realUrl, VideoEntity videoEntity) {
		mCurrentPlayingVideo = videoEntity;
		Message msg = new Message();
		msg.what = PLAY_VIDEO;
		Bundle data = new Bundle();
		data.putString("url", realUrl);
		msg.setData(data);
		mHandler.sendMessage(msg);

	}

	@Override
	public void onError(String errorString, VideoEntity videoEntity) {

	}

	/**
	 * Called from mHandler once a URL is ready; it marks the URL as returned so the timeout stays
	 * quiet, then sets the source and the prepare, completion and error listeners.
	 */
	private void playCurrentVideoWithM3u8(String m3u8Url) {

		mIsM3u8Returned = true;
		mIsAnalysingM3u8 = false;

		initFavIconState();

		// 添加到追番列表.
		addToZhuiFanList();

		mVitamioView.setVideoURI(Uri.parse(m3u8Url));
		mVitamioView.requestFocus();

		mVitamioView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						canAutoRotate = Utility.getRotationStatus(mSelf);
						mIvVideoImage.setVisibility(View.GONE);
						// Found again by object lookup in the loaded list, or -1 when the video is
						// not in it.
						mCurrentPlayingVideoIndex = mVideoList
								.indexOf(mCurrentPlayingVideo);

						long pos = 0;

						if (VideoInfoManager.checkExisted(mCurrentPlayingVideo
								.getTvid())) {
							pos = VideoInfoManager.findVideoByID(
									mCurrentPlayingVideo.getTvid())
									.getWatchedtime();
						}
						// A saved position of 0 starts from the beginning; otherwise PLAY_OFFSET
						// is taken off, so 4,000 ms saved seeks to 0 and 45,000 ms seeks to
						// 39,000.
						if (pos != 0) {

							if ((pos - PLAY_OFFSET) > 0) {
								mVitamioView.seekTo((int) pos - PLAY_OFFSET);
							} else {
								mVitamioView.seekTo(0);
							}
						}

						System.out.println("上次播放到 " + StringUtils.generateTime(pos));
						ToastUtil.show(mSelf, "上次播放到 " + pos + ", 视频将继续播放", 2000);
						mIsPreparing = false;

						mVitamioView.start();

						ToastUtil.show(mSelf, mCurrentPlayingVideo.getTitle()
								+ "   " + mCurrentPlayingVideo.getTvnumber()
								+ " 正在播放", 2000);

						// Rotation is allowed only while the system auto-rotate setting, read
						// again on each prepare, is on.
						if (canAutoRotate) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}

					}

				});
		mVitamioView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Clearing the index lets the same item be tapped again to replay it.
						mCurrentPlayingVideoIndex = -1;

						mVitamioView.seekTo(0);
						mVitamioView.stopPlayback();

						// Passing true makes the save happen even when the position reads 0.
						saveVideoWatchedTime(mCurrentPlayingVideo, true);

						controller.setProgress(0);

						mListAdapter.notifyDataSetChanged();
					}
				});

		mVitamioView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mediaPlayer, int i,
							int i1) {
						System.out.println("解析失败");
						// A player error shows the error panel, whose retry button plays the
						// video again. Returning true tells the player the error was handled.
						showErrorInfo(true);
						return true;
					}

				});

	}

	/**
	 * A new Timer is made each time because a cancelled java.util.Timer cannot schedule again; the
	 * task runs once on the timer thread and only posts to mHandler.
	 */
	private void loadVideoTimer() {
		stopVideoTimer();

		mTimer = new Timer();
		if (!mIsTimerRunning) {
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (!mIsM3u8Returned) {
						mHandler.sendEmptyMessage(PLAY_OVERTIME);
					}
				}
			}, PLAY_TIMEOUT);
			mIsTimerRunning = true;
		}
	}

	/**
	 * Cancelling drops the pending timeout; a null timer means none was ever scheduled.
	 */
	private void stopVideoTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mIsTimerRunning = false;
		}
	}

	/**
	 * true shows the error panel, hides the poster, spinner and controller, and stops all loading;
	 * false shows the poster and controller and hides the panel.
	 */
	private void showErrorInfo(boolean isShow) {
		if (isShow) {
			mIsAnalysingM3u8 = false;
			mIvVideoImage.setVisibility(View.GONE);
			mErrorContainer.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			
			controller.hide(true);
			
			stopAllLoadingActions();

		} else {
			mIvVideoImage.setVisibility(View.VISIBLE);
			mErrorContainer.setVisibility(View.GONE);
			controller.show();
			
		}
	}

	/**
	 * A null video is ignored; at position 0 with an unfinished video only the recent list is
	 * updated.
	 */
	private void saveVideoWatchedTime(VideoEntity video,
			boolean watchedCompletely) {

		if (video != null) {

			long watchedTime = mVitamioView.getCurrentPosition();

			if (watchedTime == 0 && !watchedCompletely) {
				// 还没有开始播放
				RecentWatchesManager.addWatchedVideo(mCurrentPlayingVideo);

			} else {

				VideoInfo videoInfo;

				// The stored entry is reused when it exists, so other fields on it are kept.
				if (VideoInfoManager.checkExisted(video.getTvid())) {
					videoInfo = VideoInfoManager
							.findVideoByID(video.getTvid());
				} else {
					videoInfo = new VideoInfo();
					videoInfo.setTvid(video.getTvid());
				}
				// While a URL is being resolved the player position belongs to nothing useful, so
				// the stored time is left as it is.
				if (!mIsAnalysingM3u8) {
					videoInfo.setWatchedtime(watchedTime);
				}

				VideoInfoManager.addVideoInfo(videoInfo);
				VideoInfoManager.saveToDB(videoInfo);
				RecentWatchesManager.addWatchedVideo(mCurrentPlayingVideo);
			}

		}

	}

	/**
	 * true lets the sensor drive orientation; false flips the fullscreen state and applies it at
	 * once.
	 */
	public void openAutoRotation(boolean openAutoRotation) {
		canAutoRotate = openAutoRotation;
		if (canAutoRotate) {
			mSelf.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		} else {

			mIsFullScreen = !mIsFullScreen;
			scaleFullScreen();

		}

	}

	

	/**
	 * Replaces the list contents in place so both adapters, which share it, see the new rows;
	 * nothing changes if the result or its rows are null.
	 */
	@Override
	public void onHandlerComplete(ResponseHandler handler,
			PageData<VideoListEntity> result) {

		if (result != null && result.getT() != null
				&& result.getT().getRows() != null) {

			if (!mVideoList.isEmpty()) {
				mVideoList.clear();
			}

			mVideoList.addAll(result.getT().getRows());
			for (VideoEntity video : mVideoList) {
				// Each video gets this page's tag id and a last play time of 0.
				video.setTagID(mTagid);
				video.setLastplaytime(0);
			}

			if (mVideoList.size() > 0) {
				mFavReservedLabel = mVideoList.get(0).getReserved();
			}

			// Runs before the adapters are notified, so the auto-played index is set when the
			// views redraw.
			autoPlay();

            // The description shows only in special mode, where mTvDesc is visible, and comes from
            // the first video.
            if (mTvDesc.getVisibility() == View.VISIBLE && !mVideoList.isEmpty()){
                mTvDesc.setText(mVideoList.get(0).getDesc());
            }
			mGridAdapter.notifyDataSetChanged();
			mListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCacheResponse(String string) {

	}

	@Override
	public void onResponse(String string) {

	}

	@Override
	public void onError(RequestError error) {

	}

	/**
	 * Rotation values 1 and 3 are the 90° and 270° landscape rotations, which turn fullscreen on;
	 * 0 and 2 turn it off.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();

		// 横屏时进入全屏
		if (rotation % 2 == 1) {
			mIsFullScreen = true;
		} else {
			mIsFullScreen = false;
		}

		scaleFullScreen();

	}

	/**
	 * Records whether a video was playing for onResume, saves its position before pausing, then
	 * restores brightness and drops the network receiver.
	 */
	@Override
	protected void onPause() {

		if (mVitamioView.isPlaying()) {
			mIsPlayingBeforePause = true;
		} else {
			mIsPlayingBeforePause = false;

		}

		saveVideoWatchedTime(mCurrentPlayingVideo, false);
		mVitamioView.pause();

		super.onPause();

		// Set after the save above so the position is written before the flag changes.
		mIsAnalysingM3u8 = false;

		LightnessController.setLightness(this, mOriginalLightness);

		unregisterReceivers();

	}
	

	/**
	 * Stops the rotation observer and the local server, cancels the timeout and removes every
	 * queued handler message and callback.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mScreenRotationObserver != null) {
			mScreenRotationObserver.stopObserver();
		}

		if (mVideoServer != null && mVideoServer.isAlive()) {
			mVideoServer.stop();
		}

		// A live timeout would otherwise post PLAY_OVERTIME later and clear the shared analysing flag.
		stopVideoTimer();

		if (mHandler != null) {
			mHandler.removeMessages(SET_PROGRESS);
			// Passing null also removes the delayed orientation Runnable posted by
			// scaleFullScreen.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Called by the controller's fullscreen button; flips the state and applies it.
	 */
	@Override
	public void toggleFullScreen() {
		mIsFullScreen = !mIsFullScreen;
		scaleFullScreen();

	}

	/**
	 * Needs a current video; a video already in FavoritesManager is not added twice.
	 */
	@Override
	public void onFav() {// 收藏

		if (mCurrentPlayingVideo == null) {
			ToastUtil.show(mSelf, " 还没有选定要播放的视频", Toast.LENGTH_SHORT);
			return;
		}
		if (FavoritesManager.checkExisted(mCurrentPlayingVideo.getTvid())) {
			ToastUtil.show(mSelf, " 已经添加过", Toast.LENGTH_SHORT);
		} else {
			ToastUtil.show(mSelf, " 添加收藏", Toast.LENGTH_SHORT);
			FavoritesManager.addFav(mCurrentPlayingVideo);
			FavoritesManager.saveToDB(mCurrentPlayingVideo);
		}
	}

	/**
	 * The controller's back button flips fullscreen, the same as toggleFullScreen.
	 */
	@Override
	public void onBack() {
		mIsFullScreen = !mIsFullScreen;
		scaleFullScreen();
	}

	@Override
	public void onShare() {
		ShareUtils.getShareUtils().showShareBoard("4");

	}

	@Override
	public void onWifiLost() {
		showNoWifiAlert();
	}

	/**
	 * Resolves and plays the current video again, skipping the network check in readyToPlay.
	 */
	@Override
	public void onContinuePlay() {
		startToAnalyseVideoUrl(mCurrentPlayingVideo);
	}

	@Override
	public void onHidden() {

	}

	@Override
	public void onShown() {
	}

	/**
	 * In fullscreen, back only leaves fullscreen; otherwise the video container is emptied before
	 * the activity closes.
	 */
	@Override
	public void onBackPressed() {
		if (mIsFullScreen) {
			mIsFullScreen = !mIsFullScreen;
			scaleFullScreen();
		} else {
			mVideoContainer.removeAllViews();
			super.onBackPressed();
		}
	}
}
