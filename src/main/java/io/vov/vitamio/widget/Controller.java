/*
 * Contract for a playback control overlay that can be shown, hidden and anchored to a view, and
 * that drives a player through MediaPlayerControl.
 */
package io.vov.vitamio.widget;

import android.view.View;

public interface Controller {
  void hide();

  boolean isShowing();

  void setAnchorView(View view);

  void setEnabled(boolean enabled);

  void setFileName(String name);

  void setMediaPlayer(Controller.MediaPlayerControl player);

  void show();

  void show(int timeout);

  /**
   * The player side, handed over through setMediaPlayer; seekTo takes a long position, like
   * getCurrentPosition and getDuration.
   */
  public interface MediaPlayerControl {
    int getBufferPercentage();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void pause();

    void seekTo(long pos);

    void start();
  }
}
