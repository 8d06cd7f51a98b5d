/*
 * Contract for a view's right-side action plus selected and deselected icon values.
 */
package com.lorbenix.animation.interfaces;

import android.view.View;

public interface FavDownloadInterface {
	
	public void setRightViewAction(View view);
	
	public int getSelectIcon();
	
	public int getDeselectIcon();

}
