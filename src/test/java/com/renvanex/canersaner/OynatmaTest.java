/*
 * Drives playback from the buttons, the seek bar, the end of a track and the back key, advancing
 * Robolectric's main looper by hand so that timed work runs only when a test waits. The keysecim
 * preference picks the mode: the tests use "0" for in order, "1" for random and "2" for repeat.
 * Every track lasts 125 s, so the length of each wait decides whether a track ends. Player
 * position and bar progress are read only after idling.
 */
package com.renvanex.canersaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OynatmaTest extends UygulamaTesti
{
	/**
	 * commit writes at once, so the mode is in place before the next click reads it.
	 */
	private void mod(String secim)
	{
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("keysecim", secim).commit();
	}

	private void bekle(long ms)
	{
		// Advances the paused main looper by ms and runs every task due in that time, including
		// progress updates and the player's end event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String calan()
	{
		return ((TextView) activity.findViewById(R.id.tvwhichplay)).getText().toString();
	}

	@Test
	public void oynatDuraklatVeYenidenBaslat()
	{
		satiraDokun(0);
		bekle(3000);
		MediaPlayer calar = activity.sound;
		tikla(R.id.xbtnplay);
		assertFalse(activity.sound.isPlaying());
		assertEquals(R.drawable.ic_media_play, shadowOf(activity.findViewById(R.id.xbtnplay).getBackground()).getCreatedFromResId());
		bekle(1000);
		tikla(R.id.xbtnplay);
		assertSame(calar, activity.sound);
		assertTrue(activity.sound.isPlaying());
		int yer = activity.sound.getCurrentPosition();
		// Paused time does not count: after 3000 ms of play and 1000 ms of pause, the resumed
		// position on the same player stays within 100 ms of 3000.
		assertTrue(yer >= 3000 && yer < 3100);
		assertEquals(R.raw.a1, shadowOf(activity.sound).getSourceResId());
		assertEquals(R.drawable.ic_media_pause, shadowOf(activity.findViewById(R.id.xbtnplay).getBackground()).getCreatedFromResId());
	}

	@Test
	public void oncekiIlktenSonaGider()
	{
		satiraDokun(0);
		// Previous from row 0 wraps to row 14, the last of the 15 rows.
		tikla(R.id.xbtnonceki);
		assertEquals("Elveda İstanbul", calan());
		assertEquals(R.raw.a6, shadowOf(activity.sound).getSourceResId());
	}

	@Test
	public void siraliModdaSonrakiVeBitisSondanBasaSarar()
	{
		satiraDokun(14);
		tikla(R.id.xbtnsonraki);
		assertEquals("Alçak", calan());
		// Next from row 14 wrapped to row 0. Waiting 126 s passes its 125 s end, so the in-order
		// mode moves on to row 1.
		bekle(126000);
		assertEquals("Yıkıl", calan());
		assertTrue(activity.sound.isPlaying());
	}

	@Test
	public void rastgeleModHerSatiraUlasir()
	{
		mod("1");
		Set<Integer> satirlar = new HashSet<>();
		// Random mode is given 300 picks over 15 rows, and every row index is expected to show up
		// in counter at least once.
		for (int i = 0; i < 300; i++)
		{
			tikla(R.id.xbtnsonraki);
			satirlar.add(activity.counter);
		}
		assertEquals(15, satirlar.size());
	}

	@Test
	public void tekrarModuBitisteAyniParcayiCalarElleSonrakiModuKorur()
	{
		mod("2");
		satiraDokun(3);
		MediaPlayer ilk = activity.sound;
		// In repeat mode the end of the track builds a new player on the same source (a2 for row
		// 3) and starts it.
		bekle(126000);
		assertNotSame(ilk, activity.sound);
		assertEquals(R.raw.a2, shadowOf(activity.sound).getSourceResId());
		assertTrue(activity.sound.isPlaying());
		// A manual next in repeat mode must leave keysecim at "2" and keep playing.
		tikla(R.id.xbtnsonraki);
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("keysecim", ""));
		assertTrue(activity.sound.isPlaying());
	}

	@Test
	public void besinciTiklamadaGecisReklamiYuklenirGosterilirKapanir()
	{
		for (int i = 0; i < 4; i++)
		{
			tikla(R.id.xbtnonceki);
		}
		// Four clicks are not enough; the fifth sets reklamgoster and resets numberclick to 0.
		assertFalse(activity.reklamgoster);
		tikla(R.id.xbtnsonraki);
		assertTrue(activity.reklamgoster);
		assertEquals(0, activity.numberclick);
		// Idling runs the posted onAdLoaded. InterstitialAd.show calls onAdClosed at once, after
		// which the flag is expected to be false again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.reklamgoster);
	}

	/**
	 * Taps the bar at a fraction of its width with a down and an up at the same moment, then
	 * returns the progress the bar took from that touch.
	 */
	private int surukle(SeekBar cubuk, float oran)
	{
		long an = SystemClock.uptimeMillis();
		float x = cubuk.getWidth() * oran, y = cubuk.getHeight() / 2f;
		cubuk.dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, x, y, 0));
		cubuk.dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_UP, x, y, 0));
		return cubuk.getProgress();
	}

	@Test
	public void kaydirmaCubuguVeSureEtiketleri()
	{
		SeekBar cubuk = activity.findViewById(R.id.seekBar);
		// The bar must still move when it is tapped before any row has been played and no player
		// exists.
		assertTrue(surukle(cubuk, 0.5f) > 0);
		satiraDokun(0);
		bekle(5050);
		assertTrue(cubuk.getProgress() >= 5000 && cubuk.getProgress() < 5100);
		assertEquals("00:05", ((TextView) activity.findViewById(R.id.tvtimer)).getText().toString());
		// 125000 ms is 2 min 5 s, shown as "02:05"; 5050 ms of play shows as "00:05".
		assertEquals("02:05", ((TextView) activity.findViewById(R.id.tvalltime)).getText().toString());

		int hedef = surukle(cubuk, 0.75f);
		// Idling for zero ms runs the tasks already due, so the seek reaches the player before its
		// position is read.
		bekle(0);
		assertTrue(hedef > 60000);
		assertEquals(hedef, activity.sound.getCurrentPosition());
		bekle(1000);
		// After 1 s of play the bar follows the player, landing within 100 ms either side of hedef
		// plus 1000.
		assertTrue(cubuk.getProgress() >= hedef + 900 && cubuk.getProgress() < hedef + 1100);
	}

	@Implements(AudioManager.class)
	public static class SesKaydi extends ShadowAudioManager
	{
		/**
		 * The list is static so the test can read what the shadow recorded. It outlives each run,
		 * so the test clears it before use.
		 */
		static List<String> ayarlar = new ArrayList<>();

		@Implementation
		protected void adjustStreamVolume(int akis, int yon, int bayrak)
		{
			ayarlar.add(akis + " " + yon + " " + bayrak);
		}
	}

	@Test
	@Config(shadows = SesKaydi.class)
	public void sesDugmesiBirKezArttiripAzaltir()
	{
		SesKaydi.ayarlar.clear();
		tikla(R.id.btnvolume);
		// Directions 1 and -1 are AudioManager's raise and lower on the same stream with the same
		// flags, so one button click must give exactly one raise followed by one lower.
		assertEquals("[3 1 1, 3 -1 1]", SesKaydi.ayarlar.toString());
	}

	@Test
	public void geriIkiKezBasilincaKapanir()
	{
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exitsssss), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Waiting 2000 ms lets the first press lapse, so the next press counts as a first press
		// again; the third press, right after it, finishes the activity.
		bekle(2000);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void yasamDongusuReklamVeTiklamaSayisi()
	{
		for (int i = 0; i < 3; i++)
		{
			tikla(R.id.xbtnsonraki);
		}
		AdView reklam = activity.findViewById(R.id.adView);
		controller.pause();
		assertTrue(reklam.paused);
		controller.resume();
		assertFalse(reklam.paused);
		MediaPlayer oynatici = activity.sound;
		// A device's player throws on a call in the wrong state, as prepare() after reset().
		shadowOf(oynatici).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Pauses, stops and destroys in that order; the player is then expected in the END state
		// and the banner destroyed.
		controller.pause().stop().destroy();
		bekle(500);
		assertTrue(reklam.destroyed);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(oynatici).getState());
		// The three clicks are kept in the Ayar preferences, and a freshly built activity reads
		// them back.
		assertEquals(3, activity.getSharedPreferences("Ayar", 0).getInt("numberclick", 0));
		assertEquals(3, Robolectric.buildActivity(MainActivity.class).setup().get().numberclick);
	}
}
