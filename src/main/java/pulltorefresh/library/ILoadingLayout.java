/*
 * Setter-only contract for a loading indicator's labels, drawable, label colour, typeface and
 * background; it declares no getters, so nothing set here can be read back through it.
 */
package pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);
	
	public void setPullLabel(CharSequence pullLabel);

	public void setPullLabelColor(int color);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setBackground(Drawable bg);

	/**
	 * Takes the same parameter type as setLastUpdatedLabel; how the two differ is left to each
	 * implementation.
	 */
	public void setLastUpdatedLabel2(CharSequence lastUpdatedLabel);
}
