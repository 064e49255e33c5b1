/*
 * Fills plain fields with stream counts, durations, video size and rotation by parsing the JSON
 * text that MediaMsg.GetOnlyInfo returns for a path. parseMediaInfo must run before the getters,
 * or they report zeros and no audio or video. getDurationMs prefers the container duration and
 * falls back to the stream durations.
 */
package com.bralefen.audio;

import com.nativecore.core.MediaMsg;
import com.nativecore.utils.LogDebug;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfoQuery {

	public static final String TAG = "mediainfoquery";

	public int videoStreamCount = 0;
	public int audioStreamCount = 0;
	public double formatDuration = 0D;
	public double videoDuration = 0D;
	public double audioDuration = 0D;
	
	public int videoWidth = 0;
	public int videoHeight = 0;

	public int rotation = 0;

	
	/**
	 * Durations are treated as seconds. If the container value truncates to 0 ms or less, the
	 * larger stream duration is used: formatDuration 0, audio 3.2 and video 3.0 give 3200.
	 */
	public int getDurationMs(){
		int ret = (int)(formatDuration * 1000);
		if (ret <= 0){
			ret = Math.max((int)(audioDuration * 1000), (int)(videoDuration * 1000));
		}
		return ret;
	}
	
	public boolean hasRotation(){
		return rotation != 0;
	}
	
	public boolean hasAudio(){
		return audioStreamCount > 0;
	}
	
	public boolean hasVideo(){
		return videoStreamCount > 0;
	}
	
	public int getVideoHeight(){
		return videoHeight;
	}

	public int getRotation(){
		return rotation;
	}
	
	public int getVideoWidth(){
		return videoWidth;
	}
	
	/**
	 * Returns 0 on success and -1 when the info is the literal "NULL" or the JSON cannot be read.
	 * Fields set before a JSON error keep their values.
	 */
	public int parseMediaInfo(String path){			
		String mediaInfo = new MediaMsg().GetOnlyInfo(path);
		if (mediaInfo.equals("NULL")){
			LogDebug.e(TAG, "not get mediainfo");
		}
		else {
			// parse json
	        JSONObject jRoot = null;
			try {
				jRoot = new JSONObject(mediaInfo);
		        // Stays 0 without a format object or nb_streams, so no streams are read.
		        int streamCount =0;
		        JSONObject jFormat = null;
		        if (jRoot.has("format")){
		        	jFormat = jRoot.getJSONObject("format");	
		        	if (jFormat.has("nb_streams")){
		        		streamCount = jFormat.getInt("nb_streams");
		        	}
		        	if (jFormat.has("duration")){
		        		formatDuration = jFormat.getDouble("duration");
		        	}
		        }
		        JSONObject jStream = null;
		        for (int i=0;i<streamCount;i++){
		        	String streamName = "streams" + i;
		        	// Streams are keys "streams0", "streams1" and so on. The loop stops at the
		        	// first missing index, even if nb_streams claims more.
		        	if (!jRoot.has(streamName)){
		        		break;
		        	}
		        	jStream = jRoot.getJSONObject(streamName);		        	
		        	// getString throws when codec_type is absent, which ends parsing with -1.
		        	String codecType = jStream.getString("codec_type");
		        	if (codecType.equals("audio")){
		        		audioStreamCount += 1;
		        		if (jStream.has("duration")){
		        			// Each audio stream overwrites this value, so the last one with a
		        			// duration wins. The video duration, size and rotation behave the
		        			// same.
		        			audioDuration = jStream.getDouble("duration");
		        		}
		        	}
		        	else if (codecType.equals("subtitle")){
		        		// subtitle streams are ignored
		        	}
		        	else if (codecType.equals("video")){
		        		videoStreamCount += 1;
		        		if (jStream.has("duration")){
		        			videoDuration = jStream.getDouble("duration");
		        		}	
		        		if (jStream.has("width")){
		        			videoWidth = jStream.getInt("width");
		        		}
		        		if (jStream.has("height")){
		        			videoHeight = jStream.getInt("height");
		        		}	
		        		if(jStream.has("tags")){
		        			JSONObject tags = jStream.getJSONObject("tags");
		        			if (tags.has("rotate")){
		        				rotation = tags.getInt("rotate");
		        			}
		        		}
		        	}
		        }
		        return 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;

	}
	
	
}
