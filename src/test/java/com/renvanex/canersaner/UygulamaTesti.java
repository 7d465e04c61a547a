/*
 * Sets up each test: fixes the media info, then builds MainActivity and brings it to the resumed
 * state. Helpers read the rows, tap a row and click a view.
 */
package com.renvanex.canersaner;

import android.widget.Adapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: every track lasts 125 s in Robolectric's media player, then MainActivity is
 * started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti
{
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected ListView liste;

	@Before
	public void baslat()
	{
		// Every source gets a duration of 125000 ms and no preparation delay. The tests rely on
		// this for the bar's maximum, end times and time labels.
		ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(125000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		liste = activity.findViewById(R.id.listem);
	}

	protected String[] satirlar()
	{
		Adapter adapter = liste.getAdapter();
		// Each adapter item is cast to String, so the rows are read as their displayed text.
		String[] satir = new String[adapter.getCount()];
		for (int i = 0; i < satir.length; i++)
		{
			satir[i] = (String) adapter.getItem(i);
		}
		return satir;
	}

	protected void satiraDokun(int i)
	{
		// Builds the row's view without a recycled view and passes the row number as both position
		// and id, as the list does for a tap.
		liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, i);
	}

	protected void tikla(int id)
	{
		activity.findViewById(id).performClick();
	}
}
