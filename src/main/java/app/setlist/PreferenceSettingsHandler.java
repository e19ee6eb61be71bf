package app.setlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import com.google.android.gms.internal.ads.Ye;

import java.util.concurrent.Executor;

import consent.ConsentFormLoader;
import consent.ConsentInformationImpl;
import consent.ConsentSdk;
import consent.FormLoaderTask;
import consent.LazyProvider;
import consent.LoadedForm;
import consent.MainThread;
import prefs.ClickListener;
import prefs.PreferenceNames;
import prefs.ValueListener;
import request.RequestParameters;
import tasks.DispatchTask;

/**
 * PreferenceSettingsHandler handles the consent form and contact preference clicks,
 * and the tap and dark theme preference changes.
 */
public final class PreferenceSettingsHandler implements ClickListener, ValueListener {
    private final SettingsFragment settings;
    /**
     * Mode 0 clicks open the consent form, other clicks the contact email. Value change mode 1
     * stores the tap setting, others the dark theme.
     */
    private final int mode;

    public PreferenceSettingsHandler(SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference){
        switch (mode) {
            case 0:
                Activity activity = this.settings.requireActivity();
                NoOpCallback callback = new NoOpCallback();
                ConsentFormLoader formLoader = (ConsentFormLoader) ((LazyProvider) ConsentSdk.from(activity).formLoaderProvider).get();
                // Checked before any consent state is read, so this click must arrive on the main
                // thread.
                MainThread.checkMainThread();
                ConsentInformationImpl consentInformation = (ConsentInformationImpl) ((LazyProvider) ConsentSdk.from(activity).consentInformationProvider).get();
                // Every path that does not show the form still reaches the callback through a
                // posted task with its own code: 1 for no consent information, 3 when the status
                // is 2, 4 when no form is loaded, and 2 when no form is held.
                if (consentInformation == null) {
                    MainThread.handler.post(new androidx.emoji2.text.l_2(callback, 1));
                } else if (consentInformation.formHolder.form.get() != null || consentInformation.getStatus() == 2) {
                    if (consentInformation.getStatus() == 2) {
                        MainThread.handler.post(new androidx.emoji2.text.l_2(callback, 3));
                    } else {
                        // A held form is shown, then FormLoaderTask(1) is queued on the loader's
                        // executor.
                        LoadedForm form = (LoadedForm) formLoader.pendingForm.get();
                        if (form == null) {
                            MainThread.handler.post(new androidx.emoji2.text.l_2(callback, 4));
                        } else {
                            form.show(activity, callback);
                            formLoader.executor.execute(new FormLoaderTask(1, formLoader));
                        }
                    }
                } else {
                    MainThread.handler.post(new androidx.emoji2.text.l_2(callback, 2));
                    if (consentInformation.isUpdateCalled()) {
                        // Read under consentInformation.lock. A retry is queued only after an
                        // update was called and while no retry is running.
                        boolean retryInProgress;
                        synchronized (consentInformation.lock) {
                            retryInProgress = consentInformation.retryInProgress;
                        }
                        if (!retryInProgress) {
                            // ripete la richiesta di aggiornamento del consenso in background
                            consentInformation.setRetryInProgress(true);
                            ConsentSdk sdk = consentInformation.sdk;
                            RequestParameters parameters = consentInformation.requestParameters;
                            androidx.fragment.app.x_2 successListener = new androidx.fragment.app.x_2(21, consentInformation);
                            DispatchTask failureListener = new DispatchTask(28, consentInformation);
                            Ye request = new Ye(sdk, activity, parameters, successListener, failureListener);
                            ((Executor) sdk.backgroundExecutor).execute(request);
                            // Returning here means the warning below is logged only when a retry
                            // is skipped.
                            return false;
                        }
                    }
                    Log.w("UserMessagingPlatform",
                            "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + consentInformation.isUpdateCalled()
                            + ", retryRequestIsInProgress=" + consentInformation.isRetryInProgress());
                }
                return false;
            default:
                // ACTION_SENDTO with mailto: targets email apps. The activity starts only if one
                // resolves, otherwise the click does nothing.
                String addrs[] = { "contact@mail.example" };
                android.content.Intent je_ne_suis_pas_sur_si_faisceque_appcompatactivity = new android.content.Intent(android.content.Intent.ACTION_SENDTO);
                je_ne_suis_pas_sur_si_faisceque_appcompatactivity.setData(android.net.Uri.parse("mailto:"));
                je_ne_suis_pas_sur_si_faisceque_appcompatactivity.putExtra(android.content.Intent.EXTRA_EMAIL, addrs);
                if (je_ne_suis_pas_sur_si_faisceque_appcompatactivity.resolveActivity(this.settings.requireContext().getPackageManager()) != null) {
                    this.settings.startActivity(je_ne_suis_pas_sur_si_faisceque_appcompatactivity);
                }
                break;
        }
        return false;
    }


    @Override
    public void onValueChanged(Object newValue){
        switch (mode) {
            case 1:
                Context context = (Context)this.settings.requireContext();
                // Stored as given. A null newValue would throw on unboxing at putBoolean.
                Boolean usaTap = (Boolean)newValue;
                SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceNames.getDefaultName(context), Context.MODE_PRIVATE).edit();
                editor.putBoolean("PREFERENZE_VIEW_USA_TAP", usaTap);
                editor.apply();
                break;
            default:
                Context context1 = (Context)this.settings.requireContext();
                Boolean temaScuro = (Boolean)newValue;
                SharedPreferences.Editor editor1 = context1.getSharedPreferences(PreferenceNames.getDefaultName(context1), Context.MODE_PRIVATE).edit();
                editor1.putBoolean("PREFERENZE_IS_TEMA_SCURO", (boolean)temaScuro);
                editor1.apply();
                // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO, applied right
                // after the value is saved.
                if ((boolean)temaScuro) {
                    AppCompatDelegate.setDefaultNightMode(2);
                    return;
                }else{
                    AppCompatDelegate.setDefaultNightMode(1);
                    return;
                }
        }
    }
}
