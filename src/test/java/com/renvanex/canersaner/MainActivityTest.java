/*
 * Checks MainActivity's first screen and a single tap on a row, using the launcher start and the
 * helpers in UygulamaTesti. Each row must read "n - name", numbered from 1 and ordered by name
 * length. A tapped row's track must load with the 125 s duration that the base class gives every
 * track.
 */
package com.renvanex.canersaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends UygulamaTesti
{
	@Test
	public void acilistaListeAdUzunluguSirasindaArkafonVeReklam()
	{
		String[] satir = satirlar();
		// There are fifteen rows, each numbered from 1. Each name is compared only with the one
		// before it, so names of equal length may appear in either order.
		assertEquals(15, satir.length);
		for (int i = 0; i < satir.length; i++)
		{
			assertTrue(satir[i], satir[i].startsWith((i + 1) + " - "));
			assertTrue(i == 0 || ad(satir[i - 1]).length() <= ad(satir[i]).length());
		}
		assertEquals("1 - Alçak", satir[0]);
		assertEquals("15 - Elveda İstanbul", satir[14]);
		assertEquals(R.drawable.back1, shadowOf(activity.findViewById(R.id.anaekran).getBackground()).getCreatedFromResId());
		assertTrue(((AdView) activity.findViewById(R.id.adView)).loaded);
		// Long clicks must be enabled on the list, because ZilSesiTest opens the row context menu
		// with a long press.
		assertTrue(liste.isLongClickable());
	}

	@Test
	public void satiraDokununcaOParcaCalar()
	{
		satiraDokun(1);
		assertEquals("Yıkıl", ShadowToast.getTextOfLatestToast());
		assertEquals("Yıkıl", ((TextView) activity.findViewById(R.id.tvwhichplay)).getText().toString());
		assertTrue(activity.sound.isPlaying());
		assertEquals(R.raw.a14, shadowOf(activity.sound).getSourceResId());
		// The bar's maximum is the track's duration in ms, which is 125000 as set in
		// UygulamaTesti.
		assertEquals(125000, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
		assertEquals(R.drawable.ic_media_pause, shadowOf(activity.findViewById(R.id.xbtnplay).getBackground()).getCreatedFromResId());
	}

	@Test
	public void acilamayanParcaHataGosterir()
	{
		// When the provider answers null there is no media info, so the player cannot open the
		// track; the test expects no player to be kept and the error text to be shown.
		ShadowMediaPlayer.setMediaInfoProvider(kaynak -> null);
		satiraDokun(0);
		assertNull(activity.sound);
		assertEquals(activity.getString(R.string.serror), ShadowToast.getTextOfLatestToast());
	}

	private static String ad(String satir)
	{
		// Takes the text after the first " - ": for "1 - Alçak" the index is 1, plus 3 gives 4,
		// which leaves "Alçak".
		return satir.substring(satir.indexOf(" - ") + 3);
	}
}
