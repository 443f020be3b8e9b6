/*
 * Tracks the sale session for the whole process. One shared instance owns a SaleTimer and receives
 * its begin, tick and finish callbacks. On those callbacks it updates the static flags isSaleTime
 * and isMorningTime and the status text, sends local broadcasts when the session changes and once
 * when ten minutes or less remain, and then passes each callback on to the registered observers.
 * After destroy() the observer list and timer are null, so observers get no more callbacks and
 * reset() does nothing.
 */
package com.jalsalia.flower.utils;

import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.flower.notification.SaleTimer;

import java.util.ArrayList;
import java.util.List;

public class SaleTimerManager implements SaleTimer.SaleTimerListener {

	private SaleTimer saleTimer = null;
	public static boolean isMorningTime;
	public static boolean isSaleTime = false;
	private int mPeriod = -1;//没开始
	private String mSaleTatus="";
	private boolean mCanShow10 = true;
	private static SaleTimerManager instance = null;
	private List<ITimerObserver> timerObserverList = new ArrayList<ITimerObserver>();

	/**
	 * The method-level lock already serializes callers, so at most one instance is created and the
	 * inner block adds no further guarantee.
	 */
	public static synchronized SaleTimerManager getInstance() {
		if (instance == null) {
			synchronized (SaleTimerManager.class) {
				instance = new SaleTimerManager();
			}
		}
		return instance;
	}

	/**
	 * The timer starts here, so callbacks can arrive before any observer registers; addObserver
	 * replays the last period to cover that.
	 */
	public SaleTimerManager() {
		saleTimer = new SaleTimer(this);
		saleTimer.start();
	}

	public void reset() {
		if (saleTimer != null) {
			saleTimer.stop();
			saleTimer.start();
		}
	}

	public void addObserver(ITimerObserver observer) {
		if (timerObserverList != null) {
			timerObserverList.add(observer);
			// A new observer is told the last known period at once, which is -1 if no period has
			// begun yet.
			observer.onBegin(mPeriod);
		}
	}

	public void removeObserver(ITimerObserver observer) {
		if (timerObserverList != null) {
			timerObserverList.remove(observer);
		}
	}

	public void destroy() {
		if (timerObserverList != null) {
			timerObserverList.clear();
			timerObserverList = null;
		}
		if (saleTimer != null) {
			saleTimer.stop();
			saleTimer = null;
		}
	}

	@Override
	public void onBegin(int period) {
		// Any period other than 6, 7 or 8 leaves the flags and status text as they were, but it
		// still updates mPeriod and still reaches observers.
		switch (period) {
			case 6:
			case 8:
				// isNewStore runs before mPeriod is overwritten below, so it compares the previous
				// period with the incoming one.
				if(isNewStore(period)){
					LocalBroadcasts.sendLocalBroadcast("action_day_sale_end");
				}
				mSaleTatus = "后结束";
				isSaleTime = true;
				isMorningTime = false;
				break;
			case 7:
				if(isNewStore(period)){
					LocalBroadcasts.sendLocalBroadcast("action_night_sale_end");
				}
				mSaleTatus = "后结束";
				isSaleTime = true;
				isMorningTime = true;
				// Only period 7 re-arms the ten-minute prompt; periods 6 and 8 leave mCanShow10 as
				// it is.
				mCanShow10 = true;
				break;
		}
		mPeriod = period;
		if (timerObserverList != null) {
			for (ITimerObserver item : timerObserverList) {
				item.onBegin(period);
			}
		}
	}

	@Override
	public void onTick(long time, int period) {
		mPeriod = period;
		// 距结束不足10分钟时只提示一次
		if(mCanShow10&&isSaleTime&&time <= 10*60*1000){
			// The flag is cleared first, so the broadcast fires once. For example, time 599000 is
			// at most 600000, so it fires, and later ticks skip it until period 7 begins again.
			mCanShow10 = false;
			LocalBroadcasts.sendLocalBroadcast("action_show_10minutes_end_sale_dialog");
		}
		if (timerObserverList != null) {
			for (ITimerObserver item : timerObserverList) {
				item.onTick(time, period,mSaleTatus);
			}
		}
	}

	@Override
	public void onFinish() {
		// the session's sale is over until the next period begins
		isSaleTime = false;
		if (timerObserverList != null) {
			for (ITimerObserver item : timerObserverList) {
				item.onFinish();
			}
		}
	}

	public interface ITimerObserver {
		void onBegin(int period);
		
		void onTick(long time, int period,String mSaleTatus);
		
		void onFinish();
	}

	// 已有场次且场次发生变化: 6 (before 10:00) and 8 (after 20:00) are the same night session, so a
	// re-timing after midnight is no change
	private boolean isNewStore(int period){
		// When mPeriod is -1 the result is false. Otherwise it is true only when exactly one of
		// the old and new period equals PERIOD_BEFORE_20.
		if(mPeriod!=-1&&(mPeriod==SaleTimer.PERIOD_BEFORE_20)!=(period==SaleTimer.PERIOD_BEFORE_20)){
			return true;
		}else{
			return false;
		}
	}
}
