package com.aldania.player;

/**
 * What the segment player plays: the media url, the range in ms (a negative end means up to the
 * end), the length it is expected to take, and whether it plays backwards.
 */
public class SGPlayerInfo {
    private String url;
    private int rangeStart;
    private int rangeEnd = -1;
    private int presetDuration;
    private boolean reverse;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public int getPresetDuration() {
        return presetDuration;
    }

    public void setPresetDuration(int presetDuration) {
        this.presetDuration = presetDuration;
    }

    public boolean getReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
