package com.dalvavo.gobbo2;

import connection.ClientListener;
import connection.ServiceClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import appcompat.CompatActivity;
import appcompat.NightModes;

import common.ActivityCallback;
import common.IndexedAction;
import common.PreferenceFiles;

import java.util.List;

import params.ClientOptions;

import results.ClientResult;

public class SplashActivity extends CompatActivity implements ClientListener {

	public ServiceClient consentManager;
	public final IndexedAction startupLoader = new IndexedAction(16);

    @Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The saved theme is applied before MainActivity starts, so it opens in the chosen mode.
		// Light is the default when nothing is stored.
		SharedPreferences prefs = getSharedPreferences(PreferenceFiles.name(this), MODE_PRIVATE);
		boolean darkThemeChosen = prefs.getBoolean("PREFERENZE_IS_TEMA_SCURO", false);
		// 2 selects the dark theme, 1 the light one
		if (darkThemeChosen) NightModes.setDefaultMode(2);
		else NightModes.setDefaultMode(1);

		ClientOptions consentRequestParameters = new ClientOptions(8);
		consentManager = new ServiceClient(consentRequestParameters, this, this);
		// The consent request is not awaited; the splash screen hands off to MainActivity and
		// finishes right away.
		consentManager.start(new ActivityCallback(this, 13));

		Intent intenzione = new Intent(this, MainActivity.class);
		startActivity(intenzione);
		finish();
	}

	@Override
	public final void onResult(ClientResult error, List configurations) {}
}
