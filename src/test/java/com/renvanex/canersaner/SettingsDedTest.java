/*
 * Follows the settings round trip: the fab1 button starts SettingsDed, the test changes its list
 * preferences, and the main screen applies them once resumed. Background value "2" is expected to
 * give back3, and order value "1" a different row order. A tap on a row must then follow that new
 * order.
 */
package com.renvanex.canersaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class SettingsDedTest extends UygulamaTesti
{
	@Test
	public void ayarlardaSecilenArkafonVeSiralamaDonusteUygulanir()
	{
		tikla(R.id.fab1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsDed.class.getName(), intent.getComponent().getClassName());
		SettingsDed ayarlar = Robolectric.buildActivity(SettingsDed.class, intent).setup().get();
		ListPreference secim = (ListPreference) ayarlar.findPreference("keysecim");
		ListPreference arkafon = (ListPreference) ayarlar.findPreference("keybackground");
		ListPreference siralama = (ListPreference) ayarlar.findPreference("keysiralama");
		// The defaults and their choices are mode 0 of three values, background 0 of six, and
		// order 2 of two.
		assertEquals("0 [0, 1, 2]", secim.getValue() + " " + Arrays.toString(secim.getEntryValues()));
		assertEquals("0 [0, 1, 2, 3, 4, 5]", arkafon.getValue() + " " + Arrays.toString(arkafon.getEntryValues()));
		assertEquals("2 [1, 2]", siralama.getValue() + " " + Arrays.toString(siralama.getEntryValues()));

		arkafon.setValue("2");
		siralama.setValue("1");
		// Pausing and resuming lets the activity's resume step read the changed preferences.
		controller.pause().resume();

		assertEquals(R.drawable.back3, shadowOf(activity.findViewById(R.id.anaekran).getBackground()).getCreatedFromResId());
		String[] satir = satirlar();
		assertEquals("1 - Ah Yalan Dünya", satir[0]);
		assertEquals("15 - İllede Sen", satir[14]);
		satiraDokun(0);
		// Row 0 in the new order plays a11, so taps follow the order on screen.
		assertEquals(R.raw.a11, shadowOf(activity.sound).getSourceResId());
	}
}
