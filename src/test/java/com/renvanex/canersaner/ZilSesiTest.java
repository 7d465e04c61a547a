/*
 * Covers setting a track as ringtone, notification or alarm and sharing it, starting from the fab
 * button or the row context menu. A content provider on the media authority records each insert.
 * The system settings are read back to see which entry each default points to. Permission grants
 * and request results are fed in by hand. Background work runs inline but its completion waits on
 * the main looper, so tests idle before checking what follows a copy.
 */
package com.renvanex.canersaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ZilSesiTest extends UygulamaTesti
{
	/** The host's media provider: keeps what is inserted and answers each entry's type. */
	public static class MedyaSaglayici extends ContentProvider
	{
		/**
		 * The list is static so tests can read it; onCreate clears it, and the provider is set up
		 * afresh before each test.
		 */
		static List<ContentValues> kayitlar = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			kayitlar.clear();
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			kayitlar.add(values);
			// The id is the count after adding, so the first insert gets id 1 and the latest
			// insert's id equals the list size.
			return ContentUris.withAppendedId(uri, kayitlar.size());
		}

		@Override
		public String getType(Uri uri)
		{
			// Every entry answers audio/mp3, the type the share test expects on the send intent.
			return "audio/mp3";
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o)
		{
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a)
		{
			return 0;
		}

		@Override
		public int delete(Uri uri, String s, String[] a)
		{
			return 0;
		}
	}

	/**
	 * The storage read and write permissions, always granted or denied together.
	 */
	private static final String[] IZINLER = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * The copy that a share writes. It is deleted before and after each test, so its presence
	 * proves this test made it.
	 */
	private static final File PAYLASILAN = new File("/sdcard/Share/Gecici/Tanrım.mp3");

	@Before
	public void hazirla()
	{
		// Registered under the media authority, so MediaStore inserts and type lookups reach this
		// provider.
		Robolectric.setupContentProvider(MedyaSaglayici.class, "media");
		// AsyncTask background work runs at once on the calling thread, while the paused looper
		// holds the completion step until a test idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PAYLASILAN.delete();
	}

	@After
	public void temizle()
	{
		PAYLASILAN.delete();
	}

	private void izinVer()
	{
		shadowOf(activity.getApplication()).grantPermissions(IZINLER);
	}

	/** Long press on a row, as a user opens the context menu, then one of its items. */
	private void menudenSec(int satir, int secenek)
	{
		// getChildAt counts visible children, which match row numbers only while the list is
		// scrolled to its top.
		liste.getChildAt(satir).performLongClick();
		// Item 0 is ringtone, 1 notification, 2 alarm and 3 share, as the tests below use them.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(secenek);
	}

	private String varsayilan(String ayar)
	{
		return Settings.System.getString(activity.getContentResolver(), ayar);
	}

	private void zilSesiYapildi(String ad, String ayar, String bayrak, int mesaj)
	{
		// The copied file sits under media/audio/ringtones in external storage and is named after
		// the row.
		File dosya = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/" + ad + ".mp3");
		assertTrue(dosya.length() > 0);
		ContentValues kayit = MedyaSaglayici.kayitlar.get(MedyaSaglayici.kayitlar.size() - 1);
		assertEquals(dosya.getAbsolutePath(), kayit.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(kayit.getAsBoolean(bayrak));
		// The default must point at the latest insert: with two earlier inserts, the third gets id
		// 3 and the setting ends in /audio/media/3.
		assertTrue(varsayilan(ayar).endsWith("/audio/media/" + MedyaSaglayici.kayitlar.size()));
		// showedToast checks every toast shown, not only the latest one.
		assertTrue(ShadowToast.showedToast(activity.getString(mesaj)));
	}

	@Test
	public void birinciDugmeCalanParcayiZilSesiYapar()
	{
		izinVer();
		satiraDokun(2);
		tikla(R.id.fab);
		zilSesiYapildi("Tanrım", Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, R.string.ssetas);
	}

	@Test
	public void baglamMenusuOSatiriTureGoreAyarlar()
	{
		izinVer();
		menudenSec(1, 0);
		zilSesiYapildi("Yıkıl", Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, R.string.ssetas);
		menudenSec(0, 1);
		zilSesiYapildi("Alçak", Settings.System.NOTIFICATION_SOUND, MediaStore.Audio.Media.IS_NOTIFICATION, R.string.beepss);
		menudenSec(2, 2);
		zilSesiYapildi("Tanrım", Settings.System.ALARM_ALERT, MediaStore.Audio.Media.IS_ALARM, R.string.sssss);
	}

	@Test
	public void izinYokkenIsterIzinVerilinceIstenenParcayiDener()
	{
		tikla(R.id.fab);
		// With no permission, the fab asks with request code 1 and nothing is set yet.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		izinVer();
		activity.onRequestPermissionsResult(1, IZINLER, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// With no track playing, the fab uses row 0, Alçak.
		zilSesiYapildi("Alçak", Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, R.string.ssetas);

		shadowOf(activity.getApplication()).denyPermissions(IZINLER);
		// After the denial, the alarm choice for row 2 waits. The later grant completes it for
		// Tanrım, so the pending row and type survive the request.
		menudenSec(2, 2);
		izinVer();
		activity.onRequestPermissionsResult(1, IZINLER, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		zilSesiYapildi("Tanrım", Settings.System.ALARM_ALERT, MediaStore.Audio.Media.IS_ALARM, R.string.sssss);
	}

	@Test
	public void ayarYazmaHakkiYokkenSistemEkraniAcilir()
	{
		izinVer();
		// With the WRITE_SETTINGS op errored, the app may not change system settings. The alarm
		// stays unset and the system screen for this package opens instead.
		shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
		menudenSec(0, 2);
		Intent ekran = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ekran.getAction());
		assertEquals("package:com.renvanex.canersaner", ekran.getDataString());
		assertNull(varsayilan(Settings.System.ALARM_ALERT));
	}

	@Test
	public void paylasParcayiKopyalarVeSeciciAcar() throws Exception
	{
		izinVer();
		menudenSec(2, 3);
		ProgressDialog bekleme = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(bekleme.isShowing());
		// The wait dialog shows during the copy. Idling runs the completion that hides it and
		// opens the chooser.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(bekleme.isShowing());
		assertTrue(PAYLASILAN.length() > 0);
		Intent secici = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
		Intent gonder = secici.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " audio/mp3", gonder.getAction() + " " + gonder.getType());
		Uri akis = gonder.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", akis.getScheme());
		// Reading the shared content URI gives as many bytes as the copied file holds.
		try (InputStream okunan = activity.getContentResolver().openInputStream(akis))
		{
			assertEquals(PAYLASILAN.length(), okunan.available());
		}
	}

	@Test
	public void paylasIzinYokkenIsterReddedilirseUyarir()
	{
		menudenSec(2, 3);
		// Sharing asks with its own request code, 81, separate from the ringtone path's 1.
		assertEquals(81, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(81, IZINLER, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(activity.getString(R.string.syoucant), ShadowToast.getTextOfLatestToast());
		izinVer();
		activity.onRequestPermissionsResult(81, IZINLER, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// After the grant the copy runs, and the chooser opens once the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void kopyalanamayanParcaUyarir()
	{
		izinVer();
		// A directory at the copy's path makes the file write fail, which the test expects to end
		// in the coldnt message.
		PAYLASILAN.mkdirs();
		menudenSec(2, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.coldnt), ShadowToast.getTextOfLatestToast());
	}
}
