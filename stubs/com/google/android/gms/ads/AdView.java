package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Google Play services' AdView: a banner view. Once loaded it shows a grey
 * placeholder as tall as its AdSize, and its listener is told on the main thread.
 */
public class AdView extends View {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdSize mAdSize = AdSize.BANNER;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * Every load succeeds here. The real AdView can also report a failed load.
	 */
	public void loadAd(AdRequest request) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setBackgroundColor(Color.LTGRAY);
				setMinimumHeight((int) (mAdSize.height * getResources().getDisplayMetrics().density + 0.5f));
				AdListener listener = mAdListener;
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}
}
