/*
 * Plays fifteen bundled raw audio tracks from a list, with play/pause, previous/next, a seek bar
 * and elapsed/total timers, and lets the user save a track as the ringtone, notification or alarm
 * sound or share it. musicname and musicwhere are parallel arrays, and counter indexes both. The
 * sorts in onResume swap entries in both arrays together, so they stay aligned. fileplay owns the
 * single MediaPlayer, and its completion listener calls fsonrakiplay, which picks the next index
 * from the keysecim preference. Ringtone and share actions first pass runtime permission checks,
 * and onRequestPermissionsResult resumes the deferred work.
 */
package com.renvanex.canersaner;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity
{
	RelativeLayout babaekran;
	ListView mylist;
	Button btnplay;
	SeekBar seekBar;
	TextView tvtimer, tvalltime;
	/**
	 * Display names; entry i belongs to the raw resource at musicwhere[i], so any reordering must
	 * move both arrays the same way.
	 */
	private String[] musicname = new String[]{
			"Alçak", "Boşver", "Bitanesi", "İllede Sen", "Yalan Dünya", "Elveda İstanbul",
			"Tanrım", "Yaşamam Artık", "Ceylan Gözlüm", "Herşeyim Oldun", "Ah Yalan Dünya",
			"Kurtuldum", "Ummadığım Anda", "Yıkıl", "Yıkıl Remix"};
	private int[] musicwhere = new int[]{
			R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8,
			R.raw.a9, R.raw.a10, R.raw.a11, R.raw.a12, R.raw.a13
			, R.raw.a14, R.raw.a15};

	MediaPlayer sound;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	int ensonkimsecildi = R.raw.a1;
	Boolean isringtone = false;
	/**
	 * Fixed at construction to the resource count, 15, and used as the bound for random picks and
	 * for wrap-around in fsonrakiplay.
	 */
	int sarkisayisi = musicwhere.length;
	/**
	 * Tracks whether the play button shows the pause icon; the play button's click handler toggles
	 * on it.
	 */
	boolean play = false;
	/**
	 * Index of the current track in both parallel arrays; previous, next and the FAB all read it.
	 */
	int counter = 0;
	Boolean hata = false;
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	private double startTime = 0;
	private double finalTime = 0;
	private Handler myHandler = new Handler();
	private ProgressDialog progressDialog;
	private static final int PERMISSION_REQUEST_CODE = 1;
	Boolean reklamgoster = false;
	/**
	 * Previous/next presses since the last interstitial request, persisted in the "Ayar"
	 * preferences so the count survives restarts.
	 */
	int numberclick = 0;
	/**
	 * Set when next is pressed in keysecim mode 2, so fsonrakiplay can restore "2" after the one
	 * random pick.
	 */
	boolean myclicked = false;
	// The sound that waits for the storage permission (request code 1); a grant sets it.
	int istenentur = RingtoneManager.TYPE_RINGTONE;
	int istenenses = musicwhere[0];
	String istenenad = musicname[0];


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		babaekran = findViewById(R.id.anaekran);
		mylist = findViewById(R.id.listem);

		arkafonayarla();
		Button btnvolume = findViewById(R.id.btnvolume);
		btnvolume.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Raise and lower once so the system volume panel shows up
				AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

			}
		});
		seekBar = findViewById(R.id.seekBar);
		tvtimer = findViewById(R.id.tvtimer);
		tvalltime = findViewById(R.id.tvalltime);

		// The click count is read before the interstitial is configured, so presses from earlier
		// sessions count toward the next ad.
		sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
		numberclick = sharedPreferences.getInt("numberclick", 0);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.reklamidx));
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();

				reklamgoster = false;
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// loadAd is asynchronous, so the ad is shown here once it arrives, and only if a
				// next press asked for it.
				if (reklamgoster)
				{
					mInterstitialAd.show();
				}
			}
		});

		ozelreklamgoruntule();


		registerForContextMenu(mylist);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ozeltext, R.id.textView2, musicname);
		mylist.setAdapter(adapter);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Prepending an empty string turns the name into a CharSequence for makeText.
				Toast.makeText(MainActivity.this, "" + musicname[i], Toast.LENGTH_SHORT).show();
				ensonkimsecildi = musicwhere[i];
				counter = i;
				if (ensonkimsecildi != 0)
				{

					fileplay(ensonkimsecildi);

				}
				btnplay.setBackgroundResource(R.drawable.ic_media_pause);
				play = true;


			}
		});
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Uses counter, so the FAB acts on the track that last played or was picked, not
				// on a long-pressed row.
				makeringtone(RingtoneManager.TYPE_RINGTONE, musicwhere[counter], musicname[counter]);
				Toast.makeText(MainActivity.this, getString(R.string.ssetas), Toast.LENGTH_SHORT).show();
			}
		});
		FloatingActionButton fab1 = findViewById(R.id.fab1);
		fab1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(getApplicationContext(), SettingsDed.class);
				startActivity(intent);
			}
		});
		Button xbtnonceki = findViewById(R.id.xbtnonceki);
		xbtnonceki.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				numberclick++;
				counter--;
				// Stepping back from index 0 wraps to the last track, 14 with fifteen entries.
				if (counter < 0)
				{
					counter = musicwhere.length - 1;
				}

				fileplay(musicwhere[counter]);
			}
		});
		Button xbtnsonraki = findViewById(R.id.xbtnsonraki);
		xbtnsonraki.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				numberclick++;


				// In mode 2 fsonrakiplay would replay the same index, so the mode is switched to
				// "1" for this one call to get a random track; fsonrakiplay writes "2" back
				// because myclicked is set.
				if (ayarlarioku() == 2)
				{
					SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					editor = defaultPrefs.edit();
					editor.putString("keysecim", "1");
					editor.commit();
					myclicked = true;
				}
				// The count also grows on previous presses but is checked only here, so the ad
				// request fires on the first next press once five presses have built up, and the
				// count then restarts at 0.
				if (numberclick >= 5)
				{
					AdRequest request = new AdRequest.Builder().build();
					mInterstitialAd.loadAd(request);
					reklamgoster = true;
					numberclick = 0;
				}
				fsonrakiplay();
			}
		});
		btnplay = findViewById(R.id.xbtnplay);
		btnplay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (!play)
				{
					// A paused track resumes where it stopped; with none loaded yet the current one
					// starts.
					if (sound != null)
					{
						sound.start();
					} else
					{
						fileplay(musicwhere[counter]);
					}


					btnplay.setBackgroundResource(R.drawable.ic_media_pause);
					play = true;
				} else
				{
					duraklat();
					play = false;
					btnplay.setBackgroundResource(R.drawable.ic_media_play);
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b)
			{
				// Only user drags seek the player, once a track is loaded. UpdateSongTime's
				// setProgress calls arrive with b false, so they do not loop back into seekTo.
				if (b && sound != null)
				{
					sound.seekTo(i);
					seekBar.setProgress(i);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});
		// Writes back the count just read, so the stored value and the field agree before any
		// press.
		sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putInt("numberclick", numberclick);
		editor.commit();

	}

	/**
	 * Repeats every 100 ms once fileplay posts it, keeping the seek bar and both time labels in
	 * step with the player; it reads sound directly, so onDestroy removes it before the player is
	 * released.
	 */
	private Runnable UpdateSongTime = new Runnable()
	{
		@Override
		public void run()
		{
			startTime = sound.getCurrentPosition();
			seekBar.setProgress((int) startTime);
			tvtimer.setText(timechange((int) startTime));
			tvalltime.setText(timechange((int) finalTime));

			myHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Exchange-sorts the tracks by name length, shortest first, swapping names and resources
	 * together; names of equal length are never swapped against each other because the test is
	 * strictly greater. The list is then rebuilt with 1-based numbers, e.g. "1 - Alçak".
	 */
	private void uzunluksiralama()
	{
		for (int i = 0; i < this.musicname.length; i++)
		{
			for (int j = i + 1; j < this.musicname.length; j++)
			{
				String tempname;
				int tempwhere;
				if (musicname[i].length() > musicname[j].length())
				{
					tempname = musicname[i];
					musicname[i] = musicname[j];
					musicname[j] = tempname;

					tempwhere = musicwhere[i];
					musicwhere[i] = musicwhere[j];
					musicwhere[j] = tempwhere;
				}
			}
		}
		// sarkisayisi must equal musicname.length, or this array and the loop below disagree in
		// size.
		String[] numaraliadlar = new String[sarkisayisi];
		for (int i = 0; i < musicname.length; i++)
		{

			numaraliadlar[i] = (i + 1) + " - " + musicname[i];

		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ozeltext, R.id.textView2, numaraliadlar);
		mylist.setAdapter(adapter);
	}

	/**
	 * Same exchange sort, ordered by String.compareTo, which compares UTF-16 code units rather
	 * than locale rules. For example, "İllede Sen" starts with U+0130 and so sorts after every
	 * name that starts with a plain ASCII letter.
	 */
	private void alphabeticlist()
	{
		int i, j;
		for (i = 0; i < this.musicname.length; i++)
		{
			for (j = i + 1; j < this.musicname.length; j++)
			{
				String tempname;
				int tempwhere;
				if (musicname[i].compareTo(musicname[j]) > 0)
				{
					tempname = musicname[i];
					musicname[i] = musicname[j];
					musicname[j] = tempname;

					tempwhere = musicwhere[i];
					musicwhere[i] = musicwhere[j];
					musicwhere[j] = tempwhere;
				}
			}
		}

		String[] numaraliadlar = new String[sarkisayisi];
		for (i = 0; i < this.musicname.length; i++)
		{

			numaraliadlar[i] = (i + 1) + " - " + musicname[i];

		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ozeltext, R.id.textView2, numaraliadlar);
		mylist.setAdapter(adapter);

	}

	private void ozelreklamgoruntule()
	{
		// The SDK is initialised before the banner loads its first request.
		MobileAds.initialize(this, getApplicationContext().getString(R.string.reklamid));
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void fsonrakiplay()
	{
		// keysecim 0 steps to the next index and 1 picks a random index; any other value leaves
		// counter unchanged, so the same track plays again.
		int secim = ayarlarioku();
		if (secim == 0)
		{
			counter = counter + 1;
		} else if (secim == 1)
		{
			Random rastgele = new Random();
			// nextInt(sarkisayisi) yields 0 to sarkisayisi - 1, so with 15 tracks the random pick
			// falls in 0..14.
			counter = rastgele.nextInt(sarkisayisi);
		}

		// This wraps after the last index. With sarkisayisi 15, counter 14 becomes 15 and then
		// 16 > 15, so it resets to 0.
		if (counter + 1 > sarkisayisi)
		{
			counter = 0;
		}
		fileplay(musicwhere[counter]);
		// Restores repeat mode after the random pick the next button forced.
		if (myclicked == true)
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = sharedPreferences.edit();
			editor.putString("keysecim", "2");
			editor.commit();
			myclicked = false;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater men = getMenuInflater();
		men.inflate(R.menu.menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		// For an ArrayAdapter the row id equals its position, so pos indexes the parallel arrays
		// directly.
		AdapterView.AdapterContextMenuInfo tiklanan = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int pos = (int) tiklanan.id;
		switch (item.getItemId())
		{
			case R.id.zil_sesi_yap:
				makeringtone(RingtoneManager.TYPE_RINGTONE, musicwhere[pos], musicname[pos]);

				break;
			case R.id.uyari_sesi_yap:
				makeringtone(RingtoneManager.TYPE_NOTIFICATION, musicwhere[pos], musicname[pos]);

				break;

			case R.id.paylas:
				// The share path reads ensonkimsecildi as a list index, unlike the list click
				// handler, which stores a resource id there.
				ensonkimsecildi = pos;
				ozelizin();


				break;
			case R.id.alarm_sesi_yap:
				makeringtone(RingtoneManager.TYPE_ALARM, musicwhere[pos], musicname[pos]);

				break;
		}


		// Calling the superclass here runs after the chosen action has already been handled above.
		return super.onContextItemSelected(item);

	}

	/**
	 * Stops and releases any existing player before creating a new one, so only one MediaPlayer is
	 * alive at a time. MediaPlayer.create returns null if the resource cannot be prepared, and
	 * that case only shows an error toast. The list scroll and the title label come from counter,
	 * not from resId, so callers set counter first.
	 */
	public void fileplay(int resId)
	{


		mylist.setSelection(counter);
		if (sound != null)
		{
			sound.stop();
			sound.release();
		}
		sound = MediaPlayer.create(MainActivity.this, resId);
		if (sound != null)
		{
			sound.start();
			finalTime = this.sound.getDuration();
			startTime = sound.getCurrentPosition();
			seekBar.setProgress((int) startTime);
			// The seek bar max is the track length in milliseconds, so progress values match
			// seekTo positions.
			seekBar.setMax((int) finalTime);
			myHandler.postDelayed(UpdateSongTime, 100);
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mediaPlayer)
				{
					// Chains playback, so a finished track starts the next one chosen by the
					// keysecim mode.
					fsonrakiplay();
				}
			});
			TextView whichplay = findViewById(R.id.tvwhichplay);
			whichplay.setText(musicname[counter]);

			if (!play)
			{
				btnplay.setBackgroundResource(R.drawable.ic_media_pause);
				play = true;
			}


		} else
		{
			Toast.makeText(this, R.string.serror, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves the click count, then stops and frees the player. When no track was ever loaded, sound
	 * is null, and the resulting exception is caught and printed.
	 */
	public void filepause()
	{

		sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putInt("numberclick", numberclick);
		editor.commit();

		try
		{
			sound.stop();
			sound.release();
			sound = null;

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the player so the play button can resume with start(); it needs sound to be non-null.
	 */
	public void duraklat()
	{

		sound.pause();

	}

	/**
	 * Turns milliseconds into mm:ss. For example, 125000 ms is 125 s, which gives 02:05. Minutes
	 * are not wrapped at an hour, so 3600000 ms shows as 60:00.
	 */
	private String timechange(int millis)
	{
		int sec = millis / 1000;
		int s = sec % 60;
		int min = sec / 60;

		String timetext = String.format(Locale.US, "%02d", s);
		timetext = String.format(Locale.US, "%02d", min) + ":" + timetext;
		return timetext;
	}

	private boolean checkPermission()
	{
		int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED)
		{

			return true;

		} else
		{

			return false;

		}
	}

	/**
	 * When Android asks for a rationale, only a toast is shown and no request is made during that
	 * call.
	 */
	private void requestPermission()
	{

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE))
		{
			Toast.makeText(this, getString(R.string.permo), Toast.LENGTH_LONG).show();

		} else
		{
			ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		}
	}

	private void ozelizin()
	{
		// Request code 81 marks the share flow; onRequestPermissionsResult starts the file copy
		// when it is granted.
		String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_SETTINGS};
		int permsRequestCode = 81;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// The copy starts right away only when both storage permissions are already granted.
			if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
			{
				requestPermissions(permissions, permsRequestCode);
			} else
			{
				new filesave().execute();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{


		switch (requestCode)
		{

			case PERMISSION_REQUEST_CODE:

				if (grantResults.length > 0)
				{

					// Only the first result, write storage, is checked.
					boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

					// After the grant, the retry sets the track and type that asked for the
					// permission.
					if (storageAccepted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{

						// Writing the default sound also needs the separate write-settings grant,
						// which is not a runtime dialog; without it the user is sent to the system
						// screen for this package.
						if (Settings.System.canWrite(this))
						{
							makeringtone(istenentur, istenenses, istenenad);
							Toast.makeText(this, getString(R.string.ssetas), Toast.LENGTH_SHORT).show();
							isringtone = true;
						} else
						{

							Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							isringtone = true;
							Toast.makeText(this, getString(R.string.syumust), Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;
			case 81:
				// Only the first entry, write storage, decides whether the share copy runs.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					new filesave().execute();

				} else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.syoucant), Toast.LENGTH_LONG).show();
				}
				break;

		}
	}

	/**
	 * On Android M and later, the sound is written only with storage permission and the
	 * write-settings grant. Without storage permission, the request is parked in the istenen
	 * fields for onRequestPermissionsResult; without write-settings, the settings screen opens and
	 * nothing is written. It returns true whatever the outcome.
	 */
	public boolean makeringtone(int type, int resId, String title)
	{


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (checkPermission())
			{
				if (Settings.System.canWrite(this))
				{
					makeringtonebasit(type, resId, title);
				} else
				{
					Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);

				}

			} else
			{
				istenentur = type;
				istenenses = resId;
				istenenad = title;
				requestPermission();
			}
		} else
		{
			makeringtonebasit(type, resId, title);
		}
		return true;
	}

	private boolean makeringtonebasit(int type, int resId, String title)
	{
		// The raw resource is read in one pass into a buffer sized by available(), then copied to
		// the public ringtones folder as title.mp3.
		InputStream inputStream = getBaseContext().getResources().openRawResource(resId);
		byte[] buffer = null;
		try
		{
			buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
		} catch (IOException e)
		{
			return false;
		}


		String path = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
		String filename = title + ".mp3";
		FileOutputStream save;
		File fs = new File(path);
		if (!fs.exists())
		{
			fs.mkdirs();
		}

		try
		{
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();

		} catch (FileNotFoundException e1)
		{
			return false;
		} catch (IOException e1)
		{
			return false;
		}

		// The scan broadcast asks the media scanner to index the new file.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));

		File k = new File(path, filename);

		ContentValues values = new ContentValues();
		// The row points at the copied file, and the flag matching the type makes it appear in
		// that system sound list.
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		if (RingtoneManager.TYPE_RINGTONE == type)
		{
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			Toast.makeText(this, getString(R.string.ssetas), Toast.LENGTH_SHORT).show();
		} else if (RingtoneManager.TYPE_NOTIFICATION == type)
		{
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			Toast.makeText(this, getString(R.string.beepss), Toast.LENGTH_SHORT).show();
		} else if (RingtoneManager.TYPE_ALARM == type)
		{
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			Toast.makeText(this, getString(R.string.sssss), Toast.LENGTH_SHORT).show();
		}

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

		Uri newUri = this.getContentResolver().insert(uri, values);

		// Makes the new MediaStore entry the device default for the given type: ringtone,
		// notification or alarm.
		RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);


		return true;
	}

	/**
	 * Shares the file saveAs wrote, so it must run after that copy. The content URI comes from
	 * FileProvider under the package name plus ".fileprovider", and the read-grant flag lets the
	 * receiving app open it.
	 */
	private void paylas(String name)
	{
		Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File("/sdcard/Share/Gecici/" + name + ".mp3"));
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);

		i.putExtra(Intent.EXTRA_TEXT, "Text");
		i.putExtra(Intent.EXTRA_STREAM, path);

		i.setType("audio/mp3");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(i, getString(R.string.sshaer)));
	}

	/**
	 * Copies a raw track to the share folder as name.mp3. It records success or failure in hata,
	 * which onPostExecute reads after the background work ends.
	 */
	public boolean saveAs(int resId, String name)
	{
		InputStream is = getBaseContext().getResources().openRawResource(resId);
		byte[] buffer = null;
		try
		{

			buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			hata = false;
		} catch (IOException e)
		{

			hata = true;
			return false;
		}

		String file = name + ".mp3";
		FileOutputStream save;
		File fs = new File("/sdcard/Share/Gecici/");
		if (!fs.exists())
		{
			fs.mkdirs();
		}

		try
		{
			save = new FileOutputStream("/sdcard/Share/Gecici/" + file);
			save.write(buffer);
			save.flush();
			save.close();
			hata = false;
			return true;

		} catch (FileNotFoundException e)
		{

			hata = true;
			return false;
		} catch (IOException e)
		{

			hata = true;
			return false;
		}
	}

	/**
	 * Runs the share copy off the UI thread: a progress dialog opens before the copy, and
	 * afterwards the dialog closes and the track is either shared or an error is shown.
	 */
	private class filesave extends AsyncTask<String, Void, String>
	{

		private Boolean result;

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setTitle(getString(R.string.snoti));
			progressDialog.setMessage(getString(R.string.sprepare));
			progressDialog.setIndeterminate(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... strings)
		{
			// ensonkimsecildi is used as an index here, set by the context menu just before the
			// permission check.
			saveAs(musicwhere[ensonkimsecildi], musicname[ensonkimsecildi]);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();
			if (!hata)
			{

				paylas(musicname[ensonkimsecildi]);
			} else
			{
				Toast.makeText(MainActivity.this, getString(R.string.coldnt), Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onCancelled()
		{
			handleOnCancelled(this.result);
		}

		private void handleOnCancelled(Boolean result)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.coldnt), Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Reads the next-track mode stored as a string under keysecim, 0 when unset. Integer.parseInt
	 * throws NumberFormatException if the stored text is not a number.
	 */
	private int ayarlarioku()
	{

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String deger = sharedPreferences.getString("keysecim", "0");
		return Integer.parseInt(deger);
	}

	/**
	 * Maps keybackground "0" to "5" onto the six background drawables; any other value leaves the
	 * current background as it is.
	 */
	private void arkafonayarla()
	{

		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String arkafon = sharedPreference.getString("keybackground", "0");
		if (arkafon.equals("0"))
		{
			babaekran.setBackgroundResource(R.drawable.back1);
		} else if (arkafon.equals("1"))
		{
			babaekran.setBackgroundResource(R.drawable.back2);
		} else if (arkafon.equals("2"))
		{
			babaekran.setBackgroundResource(R.drawable.back3);
		} else if (arkafon.equals("3"))
		{
			babaekran.setBackgroundResource(R.drawable.back4);
		} else if (arkafon.equals("4"))
		{
			babaekran.setBackgroundResource(R.drawable.back5);
		} else if (arkafon.equals("5"))
		{
			babaekran.setBackgroundResource(R.drawable.back6);
		}
	}
	private int ayarlariokusiralama(){
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to "2", so with no saved choice the list is ordered by name length.
		String deger=sharedPreference.getString("keysiralama","2");
		return Integer.parseInt(deger);
	}

	@Override
	public void onPause()
	{
		if (mAdView != null)
		{
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Both settings are read again on every resume, so changes made in the settings screen
		// show up on return.
		arkafonayarla();
		int siralama=ayarlariokusiralama();
		// Values other than 1 and 2 keep whatever adapter is already set; on first launch that is
		// the unnumbered list built in onCreate.
		if (siralama==1)
		{
			alphabeticlist();
		}else if (siralama==2)
		{
			uzunluksiralama();
		}
		if (mAdView != null)
		{
			mAdView.resume();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// UpdateSongTime reads the player every 100 ms: it stops before the player is torn down.
		myHandler.removeCallbacks(UpdateSongTime);
		// filepause also stores the click count before freeing the player.
		filepause();
		if (mAdView != null)
		{
			mAdView.destroy();
		}
	}

	boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onBackPressed()
	{
		// A second back press within 2000 ms of the first leaves; otherwise a toast appears and
		// the flag resets when the delay ends.
		if (doubleBackToExitPressedOnce)
		{
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, getString(R.string.exitsssss), Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}


}
