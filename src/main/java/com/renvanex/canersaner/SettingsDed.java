package com.renvanex.canersaner;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: play mode (keysecim), background (keybackground) and list order
 * (keysiralama), stored in the default preferences that MainActivity reads.
 */
public class SettingsDed extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ayarlar);
	}
}
