/*
 * Maps a numeric jump type from server data to the matching activity starter. The jump id is
 * passed on as a string, except where the target needs a number.
 */
package com.lorbenix.animation.app;

import android.content.Context;

import com.lorbenix.animation.ui.activity.GulfActivity;
import com.lorbenix.animation.ui.activity.ImageTopicsActivity;
import com.lorbenix.animation.ui.activity.TextTopicsActivity;
import com.lorbenix.animation.ui.activity.TothemActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.VideoTopicsActivity;
import com.lorbenix.animation.ui.activity.WebPageActivity;

/**
 * Opens the screen a server item names by its jump type jt and jump id ji:
 * <pre>
 * 1  series list          TothemActivity.showTothem                       ji = tag id
 * 2  specials list        GulfActivity.showGulf                           ji unused
 * 3  web page             WebPageActivity.start                           ji = URL
 * 4  text topic           TextTopicsActivity.start                        ji = special id
 * 5  image topic          ImageTopicsActivity.start                       ji = special id
 * 6  video topic          VideoTopicsActivity.showVideoTopics             ji = special id
 * 7  episodes of a tag    VideoDetailsActivity.showVideoDetails           ji = tag id
 * 8  episodes of special  VideoDetailsActivity.showVideoDetailsFromSpecial ji = special id
 * </pre>
 * Any other jt opens nothing. Callers may pass the application context: each starter adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
public class JumpDispatcher {

    public static void startActivity(Context ctx, int jt, String ji) {
        switch (jt) {
            case 1:
                // ji is passed on unchanged as a String here and in cases 4 to 7.
                TothemActivity.showTothem(ctx, ji);
                break;
            case 2:
                GulfActivity.showGulf(ctx);
                break;
            case 3:
                // The web-page starter also receives jt itself, which is always 3 on this path.
                WebPageActivity.start(ctx, jt, ji);
                break;
            case 4:
                TextTopicsActivity.start(ctx, ji);
                break;
            case 5:
                ImageTopicsActivity.start(ctx, ji);
                break;
            case 6:
                VideoTopicsActivity.showVideoTopics(ctx, ji);
                break;
            case 7:
                VideoDetailsActivity.showVideoDetails(ctx, ji);
                break;
            case 8:
                // Only this case parses ji as an int. For example, "12" opens special 12, while
                // "abc" or a null ji throws NumberFormatException out of startActivity.
                VideoDetailsActivity.showVideoDetailsFromSpecial(ctx, Integer.parseInt(ji));
                break;
            default:
                break;
        }
    }
}
