/*
 * Shows a countdown as two-digit minutes and seconds and drives it with an Android CountDownTimer.
 * All start methods lead to startInTimeMillis. That method cancels any running timer, records the
 * remaining time and the elapsed-realtime start point, and creates a new TickTimer only when time
 * remains. Each tick rewrites the text and passes the remaining milliseconds to an optional
 * TimerListener. Finishing shows 00:00, clears state through stop, then notifies the listener, and
 * detaching from the window stops the countdown.
 */
package com.jalsalia.flower.product.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtTimeTickerView extends TextView {

    public static final int CART_FLAG = 0;
    public static final int ORDER_FLAG = 1;
    /**
     * Takes the minutes and then the seconds, each already padded to two digits by formatTime.
     */
    protected static String TICK_FORMAT = "%s:%s";
    private long totalLeavingTime;
    private long lastReadTime;
    private TimerListener timerListener;

    private Context mContext;
    private int mTextSyle = 0;

    private TickTimer timer;
    private int type = 0;
    private String flag = "";

    public ExtTimeTickerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ExtTimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ExtTimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void start(long time) {
        // Takes seconds and uses a one-second tick interval.
        start(time, 1000);
    }

    public void startInTimeMillis(long timeMillis) {
        startInTimeMillis(timeMillis, 1000);
    }

    public void start(long time, long interval) {
        // Converts seconds to milliseconds, so 90 becomes 90000, which the timer first shows as
        // 01:30.
        startInTimeMillis(time * 1000, interval);
    }

    public void startInTimeMillis(long timeMillis, long interval) {
        // Cancelling first keeps a repeated start from leaving two timers writing to the same
        // view.
        if (timer != null) {
            timer.cancel();
        }
        totalLeavingTime = timeMillis;
        lastReadTime = SystemClock.elapsedRealtime();
        // A zero or negative interval falls back to one second.
        if (interval <= 0) {
            interval = 1000;
        }
        // With zero or negative time no timer is created and the text keeps whatever it showed
        // before.
        if (totalLeavingTime > 0) {
            timer = new TickTimer(totalLeavingTime, interval);
            timer.start();
        }
    }

    @Deprecated
    public void start(long time, int type, String flag) {
        this.type = type;
        this.flag = flag;
        start(time);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference lets a later stop or start skip the cancel call.
            timer = null;
        }
        totalLeavingTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking once the view leaves the window, so no further callbacks update it.
        stop();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    private class TickTimer extends CountDownTimer {

        int min, sec;
        long leaving;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            // The text is set here so the full duration shows before the first tick. Minutes wrap
            // at 60, so 3700000 ms (3700 s) shows 01:40.
            final long totalSeconds = millisInFuture / 1000;
            sec = (int) (totalSeconds % 60);
            min = (int) (totalSeconds / 60 % 60);

            setText(getHeader(min, sec));
        }

        private SpannableString getHeader(int m, int s) {
            String timeString = String.format(TICK_FORMAT, formatTime(m), formatTime(s));
            SpannableString ss = new SpannableString(timeString);
            return ss;
        }

        private String formatTime(int t) {
            // Pads single digits, so 7 becomes "07" and 12 stays "12".
            return t < 10 ? "0" + t : Integer.toString(t);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;

            // Uses the same derivation as the constructor, and integer division truncates: 59999
            // ms gives 59 s, shown as 00:59.
            final long totalSeconds = millisUntilFinished / 1000;
            int m = (int) (totalSeconds / 60 % 60);
            int s = (int) (totalSeconds % 60);

            setText(getHeader(m, s));
            min = m;
            sec = s;

            if (timerListener != null) {
                timerListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // Forces 00:00 because the last tick can arrive with a second or more still left.
            setText(getHeader(0, 0));
            // stop runs before the listener is told, so a listener that starts a new countdown is
            // not undone by it.
            stop();
            if (timerListener != null) {
                timerListener.onFinish();
            }
        }
    }

    /**
     * No-op implementation to subclass when only one of the two callbacks is needed.
     */
    public static class SimpleTimerListener implements TimerListener {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }

    public interface TimerListener {

        void onTick(long millisUntilFinished);

        void onFinish();

    }
}
