/*
 * Runs a chained countdown to the next sale boundary and reports it to a SaleTimerListener. start
 * works out the milliseconds to today's 10:00, today's 20:00 or the next day's 10:00 on the server
 * clock and passes the period code to onBegin. It then runs a one-second CountDownTimer whose
 * ticks go to onTick. onFinish tells the listener and calls start again, so the timer keeps
 * chaining until stop cancels it.
 */
package com.jalsalia.flower.notification;

import android.os.CountDownTimer;

import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.TimeUtils;

import java.util.Date;

public class SaleTimer {
	/**
	 * Period codes given to the listener: before 10:00, between 10:00 and 20:00, and after 20:00
	 * counting to the next day's 10:00.
	 */
	public static final int PERIOD_BEFORE_10 = 6;
	public static final int PERIOD_BEFORE_20 = 7;
	public static final int PERIOD_BEFORE_10_NEXT = 8;
	private SaleTimerListener saleTimerListener;
	private CountDownTimer countDownTimer;
	private int period;
	/**
	 * Remaining ms from the last tick, used only in the finish log.
	 */
	private long mTickMillisUntilFinished;
	
	public SaleTimer(SaleTimerListener saleTimerListener) {
		this.saleTimerListener = saleTimerListener;
	}
	
	public void start() {
		// Without a listener, start does nothing and no timer is made.
		if (saleTimerListener != null) {
			long timeLong = 0;
			long currentServerTimeMillis = System.currentTimeMillis() + ServerTimeControl.getInstance().getTimeGapWithServerTime();
			long saleTimeMillis10 = TimeUtils.getTimeOfServer(ServerTimeControl.getInstance().getServerDate(), 10, 0);
			long saleTimeMillis20 = TimeUtils.getTimeOfServer(ServerTimeControl.getInstance().getServerDate(), 20, 0);
			
			// 当前时间 < 10 设置为抢购倒计时
			if (currentServerTimeMillis < saleTimeMillis10) {
				timeLong = saleTimeMillis10 - currentServerTimeMillis;
				period = PERIOD_BEFORE_10;
				// 当前服务器时间大于10并且小于20，计算10点到20点的倒计时
			} else if ((currentServerTimeMillis >= saleTimeMillis10 && currentServerTimeMillis < saleTimeMillis20)) {
				timeLong = saleTimeMillis20 - currentServerTimeMillis;
				period = PERIOD_BEFORE_20;
				// 当前服务器时间大于20，计算到第二天10点的倒计时
			} else {
				// Today's 10:00 mark plus 86,400,000 ms, minus now. Example: at 21:00 server time
				// this gives 13 hours, or 46,800,000 ms.
				timeLong = saleTimeMillis10 + 24 * 60 * 60 * 1000 - currentServerTimeMillis;
				period = PERIOD_BEFORE_10_NEXT;

			}
			
			// Fallback when the server-based result is not positive: the same choice is made with
			// device time and no gap, while period keeps the value chosen above. After 20:00 the
			// length is 10 hours plus the time left to the 24:00 mark, floored at 0. With that
			// mark 2.5 hours away, the length is 12.5 hours.
			if (timeLong <= 0) {
				currentServerTimeMillis = System.currentTimeMillis();
				saleTimeMillis10 = TimeUtils.getTimeOfServer(new Date(currentServerTimeMillis), 10, 0);
				saleTimeMillis20 = TimeUtils.getTimeOfServer(new Date(currentServerTimeMillis), 20, 0);
				long nextDaySaleTimeMillis = TimeUtils.getTimeOfServer(new Date(currentServerTimeMillis), 24, 0);
				if (currentServerTimeMillis < saleTimeMillis10) {
					timeLong = saleTimeMillis10 - currentServerTimeMillis;
				} else if ((currentServerTimeMillis >= saleTimeMillis10 && currentServerTimeMillis < saleTimeMillis20)) {
					timeLong = saleTimeMillis20 - currentServerTimeMillis;
				} else {
					timeLong = 10 * 60 * 60 * 1000 + (nextDaySaleTimeMillis - currentServerTimeMillis > 0 ? nextDaySaleTimeMillis - currentServerTimeMillis : 0);
				}
			}
			
			saleTimerListener.onBegin(period);
			countDownTimer = new CountDownTimer(timeLong, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					mTickMillisUntilFinished = millisUntilFinished;
					saleTimerListener.onTick(millisUntilFinished, period);
				}
				
				@Override
				public void onFinish() {
					Logger.e("SaleTimer", "SaleTimer onFinish TickMillisUntilFinished:" + mTickMillisUntilFinished);
					saleTimerListener.onFinish();
					// Recomputes the next boundary and period from the current time (SaleTimer's
					// start, not a restart of this countdown with its old length and period).
					SaleTimer.this.start();
				}
			};
			countDownTimer.start();
		}
	}
	
	public void stop() {
		// Cancels the running countdown and drops it, which ends the start chain.
		countDownTimer.cancel();
		countDownTimer = null;
	}
	
	public interface SaleTimerListener {
		
		void onBegin(int period);
		
		void onTick(long millisUntilFinished, int period);
		
		void onFinish();
	}
}
