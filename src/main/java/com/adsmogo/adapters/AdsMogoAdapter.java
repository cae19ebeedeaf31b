/*
 * Holds what every ad-bar adapter shares: a weak link to its layout, the listener it reports to,
 * its ration and a timer on the main looper. A subclass starts the timer when it asks its network
 * and cancels it once a result comes. If neither happens within TIMEOUT_MILLIS, requestTimeOut()
 * runs on the main thread, and by default it does nothing.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.adview.AdsMogoCoreListener;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * The base of the ad bar's network adapters: each runs one ration in the layout and reports its
 * result to the layout's listener.
 */
public abstract class AdsMogoAdapter {
	/** How long an adapter may take for its result before requestTimeOut(). */
	static final long TIMEOUT_MILLIS = 30000;

	/**
	 * Weak, so a pending adapter does not keep its layout alive; get() may return null once the
	 * layout is collected.
	 */
	protected WeakReference<AdsMogoLayout> adMogoLayoutReference;
	/**
	 * Starts as the layout itself, which is therefore an AdsMogoCoreListener; it is not final, so
	 * another listener can replace it.
	 */
	protected AdsMogoCoreListener adsMogoCoreListener;
	private final Ration ration;
	/**
	 * Bound to the main looper, so requestTimeOut() runs on the UI thread whichever thread calls
	 * startTimer().
	 */
	private final Handler timer = new Handler(Looper.getMainLooper());
	private final Runnable timeOut = new Runnable() {
		@Override
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		this.adMogoLayoutReference = new WeakReference<AdsMogoLayout>(adsMogoLayout);
		this.adsMogoCoreListener = adsMogoLayout;
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public abstract void handle();

	public abstract void finish();

	public abstract Ration click();

	protected void startTimer() {
		// Each call queues one more timeout, so two calls without shoutdownTimer() in between lead
		// to two requestTimeOut() runs.
		timer.postDelayed(timeOut, TIMEOUT_MILLIS);
	}

	protected void shoutdownTimer() {
		// Removes every pending post of timeOut, so one call undoes any number of startTimer()
		// calls.
		timer.removeCallbacks(timeOut);
	}

	public void requestTimeOut() {
	}
}
