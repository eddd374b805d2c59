// Stand-in for Tencent TBS/X5's TbsVideo (see QbSdk.java): the X5 video player is part of the X5
// core downloaded at run time. openVideo hands the video's URL to whatever player the device has
// (ACTION_VIEW, video/*), and tells the user when there is none.
package com.tencent.smtt.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class TbsVideo {

    /**
     * Uses any installed player, not X5's own.
     */
    public static void openVideo(Context context, String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以播放视频的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
