/*
 * Video control bar that inflates its own layout of seek bar, play and next buttons, time labels
 * and a scale button into itself. The constructor runs init, which looks up each child after
 * inflation. onCompletion resets the play icon, elapsed time and progress, and scaleFullScreen
 * swaps the scale icon.
 */
package videoview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.onepiece.R;

public class ControllerView extends RelativeLayout{
	RelativeLayout mController;
	private SeekBar mSeekBar;
	private ImageView mIvPlay;
	private ImageView mIvNextPlay;
	private TextView  mTvPlayTime;
	private TextView  mTvDurationTime;
	private ImageView mScale;  //缩放

	
	/**
	 * There is only a Context constructor, so this view is built in code and cannot be inflated
	 * from XML with attributes.
	 */
	public ControllerView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// mController is package-visible and points to this same view.
		mController = this;
		// Inflating with this view as the root attaches the children to it, which is why the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.controllerview, this, true);
		
		// Each lookup is cast, so a missing id gives null and a later failure when a listener is
		// set, and a different widget type throws ClassCastException.
		mSeekBar = (SeekBar) findViewById(R.id.videodetails_seekbar);
		mIvPlay = (ImageView) findViewById(R.id.videodetails_iv_play);
		mIvNextPlay = (ImageView) findViewById(R.id.videodetails_iv_nextplay);
		mTvPlayTime = (TextView)findViewById(R.id.videodetails_tv_playtime);
		mTvDurationTime = (TextView)findViewById(R.id.videodetails_tv_totaltime);
		mScale = (ImageView)findViewById(R.id.videodetails_iv_scale);
		
		mIvPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		mScale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		mIvNextPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	public void updateProgress(int msg){
		
	}
	
	
	/*
	 * 播放完成。 重置时间和进度
	 */
	  public void onCompletion(){
		  // The reset always shows the text 00:00 and progress 0, whatever the seek bar's maximum
		  // is.
		  mIvPlay.setImageResource(R.drawable.webpage_nav_stop);
		  mTvPlayTime.setText("00:00");
		  mSeekBar.setProgress(0);
	  }
	
	
	public void show(){
		
	}
	
	public void hide(){
		
	}
	
	
	/**
	 * True sets zhuifang_fangda_icon from com.lorbenix.animation.R, false sets tothem_bg from
	 * com.onepiece.R, so both resource sets are needed.
	 */
	public void scaleFullScreen(boolean change){
		if(change){
			 mScale.setImageResource(com.lorbenix.animation.R.drawable.zhuifang_fangda_icon);
		}else{
			 mScale.setImageResource(R.drawable.tothem_bg); 
		}
	}

}
