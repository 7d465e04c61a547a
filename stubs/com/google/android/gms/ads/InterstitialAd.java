// Stand-in for the mobile ads SDK's interstitial, which is not served: a load always succeeds
// (onAdLoaded on the main thread) and a shown ad is dismissed at once (onAdClosed). No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private AdListener listener = new AdListener()
	{
	};

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdLoaded();
			}
		});
	}

	public void show()
	{
		listener.onAdClosed();
	}
}
