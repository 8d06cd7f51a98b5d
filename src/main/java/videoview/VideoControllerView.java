/*
 * Adds a scale icon to the Vitamio media controller, pinned to the bottom-right corner, and
 * forwards taps on it to a delegate's switchFullScreen. The three-argument constructor builds the
 * controller, adds it to the bottom of the given container, and only then wires the click
 * listener. That order matters because the icon exists only after makeControllerView runs.
 * setDelegate must be called before the first tap, since scaleAction reads the delegate directly.
 * hideScaleButton and showScaleButton only toggle the icon.
 */
package videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.onepiece.R;

import io.vov.vitamio.widget.MediaController;

public class VideoControllerView extends MediaController {
    private ImageView mScaleIcon;
    private View mViewContainer;
    private View mRootView;
    private Context mContext;
    private VideoControllerViewInterface videoControllerViewInterface;

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, View viewContainer) {
        super(context);
        initController(context);
        mFromXml = true;

        mViewContainer = viewContainer;
        mRoot = makeControllerView();

        // Full width and content height, aligned to the parent's bottom, so the controller sits as
        // a bar along the container's lower edge.
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mRoot.setLayoutParams(controllerParams);

        setFileName("For testing purpose");
        setVisibility(View.VISIBLE);
        ((RelativeLayout) mViewContainer).addView(mRoot);

        // Must follow makeControllerView, which is where mScaleIcon is assigned.
        initListeners();
    }

    @Override
    protected View makeControllerView() {
        // The view returned by the superclass is discarded; the icon is added to whatever
        // getRootView yields instead.
        super.makeControllerView();

        mScaleIcon = new ImageView(super.getContext());
        mScaleIcon.setImageResource(R.drawable.tothem_bg);

        // A view that is not yet attached to a window returns itself here, so during construction
        // the icon goes into this controller.
        ViewGroup viewGroup = (ViewGroup) getRootView();

        // scale button in the bottom-right corner of the controller
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Margins are in pixels, so the inset varies with screen density.
        layoutParams.setMargins(0, 0, 10, 10);

        mScaleIcon.setLayoutParams(layoutParams);
        viewGroup.addView(mScaleIcon);

        return viewGroup;
    }

    private void initListeners() {
        mScaleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleAction();
            }
        });
    }

    public void scaleAction() {
        videoControllerViewInterface.switchFullScreen();
    }

    /**
     * Assign a delegate for the particular view to be able to respond to the
     * user's action
     *
     * @param videoControllerViewInterface
     */
    public void setDelegate(VideoControllerViewInterface videoControllerViewInterface) {
        // here we tell this controller who is supposed to perform the action
        this.videoControllerViewInterface = videoControllerViewInterface;
    }

    public interface VideoControllerViewInterface {
        void switchFullScreen();
    }

    public void hideScaleButton() {
        // GONE also frees the icon's layout space, unlike INVISIBLE.
        mScaleIcon.setVisibility(View.GONE);
        mScaleIcon.invalidate();
    }

    public void showScaleButton() {
        mScaleIcon.setVisibility(View.VISIBLE);
        mScaleIcon.invalidate();
    }
}
