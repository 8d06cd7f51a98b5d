/*
 * Adds nothing to SingleFileTask; it only sits between it and M3U8Task in the hierarchy.
 */
package com.lorbenix.animation.video.download;

public class MultiFileTask extends SingleFileTask {

}
