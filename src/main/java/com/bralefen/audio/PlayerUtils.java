/*
 * Builds player settings for a media file from a MediaInfoQuery parse and a requested playback
 * range. It returns null when the parse fails.
 */
package com.bralefen.audio;

import android.util.Log;

public class PlayerUtils {
    public static SGPlayerInfoEx createPlayerInfo(String path, int start, int end, boolean reverse){
        MediaInfoQuery query = new MediaInfoQuery();
        if (query.parseMediaInfo(path) < 0){
            Log.e("ERROR", "mediainfo query fail " + path, new Exception("logging"));
            return null;
        }

        SGPlayerInfoEx ret = new SGPlayerInfoEx();
        ret.setUrl(path);
        int mediaDuration = query.getDurationMs();
        ret.setMediaDuration(mediaDuration);
        // An end past the media, or any negative end, becomes the full duration. For example,
        // start 1000, end -1 and duration 5000 give end 5000 and a preset of 4000.
        if (end > mediaDuration){
            end = mediaDuration;
        }
        if (end < 0){
            end = mediaDuration;
        }
        // start is not clamped. If it is not before end, for example start 6000 and end 5000, the
        // preset falls back to the full duration.
        ret.setRangeStart(start);
        ret.setRangeEnd(end);
        if (end > start){
            ret.setPresetDuration(end - start);
        }
        else {
            ret.setPresetDuration(mediaDuration);
        }
        ret.setReverse(reverse);

        ret.setVideoWidth(query.getVideoWidth());
        ret.setVideoHeight(query.getVideoHeight());
        ret.setRotation(query.getRotation());

        return ret;
    }
}
