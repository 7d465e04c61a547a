// Stand-in for the mobile ads SDK's banner, which is not served: a grey box once "loaded", with
// its state open to tests. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public boolean loaded, paused, destroyed;

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
		setBackgroundColor(0xFF9E9E9E);
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public void destroy()
	{
		destroyed = true;
	}
}
