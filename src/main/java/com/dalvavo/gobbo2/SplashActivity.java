/*
 * Applies the stored dark-theme choice and starts a user-consent status update, then opens
 * `MainActivity` straight away and closes itself.
 */
package com.dalvavo.gobbo2;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import android.preference.PreferenceManager;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;

public class SplashActivity extends AppCompatActivity implements ConsentInformation.OnConsentInfoUpdateFailureListener {

	public ConsentInformation consentInformation;

    @Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Reads the app's default preferences file; without the key the light theme is used.
		SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
		boolean darkThemeChosen = prefs.getBoolean("PREFERENZE_IS_TEMA_SCURO", false);
		if (darkThemeChosen) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder().build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// The success callback does nothing, and failures go to `onConsentInfoUpdateFailure`,
		// which ignores them. The request runs in the background, so navigation does not wait for
		// it.
		consentInformation.requestConsentInfoUpdate(this, consentRequestParameters, () -> {}, this);

		Intent intenzione = new Intent(this, MainActivity.class);
		startActivity(intenzione);
		// Removes the splash from the back stack, so Back in `MainActivity` does not return here.
		finish();
	}

	@Override
	public final void onConsentInfoUpdateFailure(FormError error) {}
}
