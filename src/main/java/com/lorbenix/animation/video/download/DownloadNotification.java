/*
 * A mutable holder with no constructor arguments: the poster sets the action and the content, and
 * a receiver switches on the action and casts the content to the type that action carries. Both
 * are null until set.
 */
package com.lorbenix.animation.video.download;

/**
 * The download event posted on the bus: what happened and the object it happened to
 * (a Task, a VideoEntity or a UrlM3U8Task).
 */
public class DownloadNotification {

    public enum ACTION {
        DOWNLOAD, ONSTART, ONPAUSE, PROGRESSUPDATE, COMPLETE, OBTAINM3U8URL, M8U8COMPLETE, M8U8ERROR
    }

    private ACTION action;
    private Object content;

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
