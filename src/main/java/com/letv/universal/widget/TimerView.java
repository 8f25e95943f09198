package com.letv.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text label that counts an ad down in whole seconds. setDuration sets the starting count and
 * label, start posts a tick that decrements once per second and reports the remaining count to the
 * listener, and pause or stop cancel the pending tick.
 */
public class TimerView extends TextView {

    public interface OnTimerListener {

        public abstract void onTimer(int time);

    }

    int time;
    OnTimerListener onTimerListener;
    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerView(Context context) {
        super(context);
    }

    /**
     * 剩余时间(秒)
     * @return
     */
    public int getTime() {
        return time;
    }

    /**
     * The label is rewritten only here, so ticks change the count but not the text unless the
     * listener calls setTime.
     */
    public void setTime(int time) {
        this.time = time;
        setText("广告 "+time+"s");
    }
    private int adDuration;
    /**
     * 广告总时长
     * @return
     */
    public int getDuration() {
        return adDuration;
    }

    public void setDuration(int adDuration) {
        this.adDuration = adDuration;
        setTime(adDuration);
    }
    public void start(){
        this.post(timeRunnable);
    }
    /**
     * Removing the pending tick before posting keeps a single tick chain running.
     */
    public void resume(){
        try {
            removeCallbacks(timeRunnable);
        }catch (Exception e){

        }
        this.post(timeRunnable);
    }
    public void pause(){
        removeCallbacks(timeRunnable);
    }
    public void stop(){
        removeCallbacks(timeRunnable);
    }

    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs at once after start: with duration 3 the listener gets 2
            // immediately, 1 a second later, then 0; the next tick finds 0 and stops.
            if(time>0){
                time--;
                if(onTimerListener != null){
                    onTimerListener.onTimer(time);
                }
                TimerView.this.postDelayed(this, 1000);
            }else{
                stop();
            }

        }
    };

}
