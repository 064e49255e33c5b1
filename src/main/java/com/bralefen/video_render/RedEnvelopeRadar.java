/*
 * Points the user toward a randomly placed red envelope by reporting which sector it lies in
 * relative to the compass heading. openRedEnvelopeRadar posts MSG_CHECK_SENSOR, and handleMessage
 * reposts it every 10 ms until the sensor is ready. startScanning then fixes a target bearing and
 * starts a timer whose ticks are posted back to this Handler's thread, where the heading is reread
 * and a direction reported. closeRedEnvelopeRadar stops the polling and the timer and drops the
 * listener.
 */
package com.bralefen.video_render;

import android.os.Handler;
import android.os.Message;

import com.utils.timer.BaseTimer;
import com.utils.timer.BaseTimerTask;

public class RedEnvelopeRadar extends Handler
{
    public static final String TAG = "RedEnvelopeRadar";

    public static final int RED_ENVELOPE_POSITION_FRONT = 0;
    public static final int RED_ENVELOPE_POSITION_LEFT_FRONT = 1;
    public static final int RED_ENVELOPE_POSITION_LEFT = 2;
    public static final int RED_ENVELOPE_POSITION_LEFT_BACK = 3;
    public static final int RED_ENVELOPE_POSITION_BACK = 4;
    public static final int RED_ENVELOPE_POSITION_RIGHT_BACK = 5;
    public static final int RED_ENVELOPE_POSITION_RIGHT = 6;
    public static final int RED_ENVELOPE_POSITION_RIGHT_FRONT = 7;

    public static final int MSG_CHECK_SENSOR = 1;

    public interface RedEnvelopeRadarListener {
        float getCompassAngle();
        boolean isSensorReady();
        void onRedEnvelopeDirection(int direction);
    }

    public RedEnvelopeRadarListener listener;
    /**
     * With 30, FRONT covers 330..359 and 0..30, LEFT_FRONT covers 31..90 and RIGHT_FRONT covers
     * 270..329; 91..269 falls to BACK, and no other direction is ever produced.
     */
    public static final int SECTOR_HALF_WIDTH = 30;    //正前方扇区的半角(度)
    public BaseTimer timer;

    public RedEnvelopeRadar(RedEnvelopeRadarListener listener)
    {
        this.listener = listener;
    }

    /**
     * Truncates toward zero, then wraps into 0..359 for angles above -360, so -90.7 becomes -90
     * and then 270; without a listener the heading is 0.
     */
    public final int getCompassHeading() {
        if (listener == null) {
            return 0;
        }

        float angle = listener.getCompassAngle();
        return ((int)angle + 360) % 360;
    }

    public void closeRedEnvelopeRadar(){
        removeMessages(MSG_CHECK_SENSOR);
        if (timer != null){
            timer.release();
            timer = null;
        }
        // Ticks already queued check the listener before reporting, so clearing it here silences
        // them.
        listener = null;
    }

    public final void startScanning(){
        // The hint is relative to the current heading and goes through the same sector rules as
        // the ticks, so 45 gives LEFT_FRONT and 180 gives BACK.
        int hintAngle = (int) (Math.random() * 360);
        int hintDirection;
        if ((hintAngle >= 0 && hintAngle <= SECTOR_HALF_WIDTH)
                || (hintAngle >= 360-SECTOR_HALF_WIDTH && hintAngle < 360)){
            hintDirection =  RED_ENVELOPE_POSITION_FRONT;
        }else if (hintAngle > SECTOR_HALF_WIDTH && hintAngle <= 90){//前方左
            hintDirection = RED_ENVELOPE_POSITION_LEFT_FRONT;
        } else if (hintAngle >= 270 && hintAngle < 360-SECTOR_HALF_WIDTH){//前方右
            hintDirection = RED_ENVELOPE_POSITION_RIGHT_FRONT;
        } else {
            hintDirection = RED_ENVELOPE_POSITION_BACK;
        }

        if (listener != null) {
            listener.onRedEnvelopeDirection(hintDirection);
        }

        int compassAngle = getCompassHeading();
        // Fixes an absolute bearing: hint 45 at heading 350 gives target 35, which stays put while
        // the device turns.
        int target = (hintAngle + compassAngle) % 360;

        // Releasing the old timer keeps a repeated start from running two tick loops at once.
        if (timer != null) {
            timer.release();
        }
        timer = new BaseTimer();
        timer.schedule(new BaseTimerTask() {
            @Override
            public void run() {
                RedEnvelopeRadar.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            int compassHeading = getCompassHeading();
                            // Both terms lie in 0..359, so the result does too; target 35 gives 30
                            // (FRONT) at heading 5 and 90 (LEFT_FRONT) at heading 305.
                            int relativeAngle = (target - compassHeading + 360) % 360;

                            int dir;
                            if ((relativeAngle >= 0 && relativeAngle <= SECTOR_HALF_WIDTH) || (relativeAngle >= 360-SECTOR_HALF_WIDTH && relativeAngle < 360)){
                                dir =  RED_ENVELOPE_POSITION_FRONT;
                            }else if (relativeAngle > SECTOR_HALF_WIDTH && relativeAngle <= 90){//前方左
                                dir = RED_ENVELOPE_POSITION_LEFT_FRONT;
                            } else if (relativeAngle >= 270 && relativeAngle < 360-SECTOR_HALF_WIDTH){//前方右
                                dir = RED_ENVELOPE_POSITION_RIGHT_FRONT;
                            } else {
                                dir = RED_ENVELOPE_POSITION_BACK;
                            }

                            if (listener != null) {
                                listener.onRedEnvelopeDirection(dir);
                            }
                        }
                    }
                });
            }
        }, 0, 66);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null listener, as after closeRedEnvelopeRadar, ends the 10 ms polling loop without
        // starting a scan.
        if (msg.what == MSG_CHECK_SENSOR) {
            if (listener != null) {
                if (listener.isSensorReady()) {
                    startScanning();
                }else {
                    sendEmptyMessageDelayed(MSG_CHECK_SENSOR, 10);
                }
            }
        }
    }

    public int openRedEnvelopeRadar()
    {
        // Returns -1 when the listener was never set or was cleared by closeRedEnvelopeRadar.
        if (listener == null){
            return -1;
        }
        sendEmptyMessage(MSG_CHECK_SENSOR);
        return 0;
    }

    /**
     * Unknown values get an error label instead of throwing.
     */
    public String getRedEnvelopeDirectionString(int direction)
    {
        switch (direction){
            case RED_ENVELOPE_POSITION_FRONT:
                return "front";
            case RED_ENVELOPE_POSITION_LEFT_FRONT:
                return "left front";
            case RED_ENVELOPE_POSITION_LEFT:
                return "left";
            case RED_ENVELOPE_POSITION_LEFT_BACK:
                return "left back";
            case RED_ENVELOPE_POSITION_BACK:
                return "back";
            case RED_ENVELOPE_POSITION_RIGHT_BACK:
                return "right back";
            case RED_ENVELOPE_POSITION_RIGHT:
                return "right";
            case RED_ENVELOPE_POSITION_RIGHT_FRONT:
                return "right front";
            default:
                return "wrong direction!";
        }
    }
}
