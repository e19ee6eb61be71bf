/*
 * Implements many unrelated callback interfaces in one class; each method casts target to the type
 * it needs. An instance therefore works only for the methods that match the object passed at
 * construction, and other calls throw ClassCastException. Only b reads tag. The other methods
 * cover a range of targets: billing setup, picking a PDF for a song, profile install results, app
 * bar insets, the consent form, layout measurements, and forwarding a SetlistDao outcome to an
 * o5.h_2.
 */
package app.tasks;

import Q.r_2;
import Q.u0_2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.E_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.settings.TaggedHandler;
import app.setlist.CategoryListFragment;
import app.setlist.SetlistFragment;
import app.setlist.SongListFragment;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.material.appbar.AppBarLayout;
import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.EditSongActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;

import java.util.ArrayList;
import java.util.Objects;

import m.V0_2;

import z0.N_2;
import z0.O_2;
import z0.o0_2;

/**
 * Shared callback acting on {@link #target}; {@link #tag} selects the behaviour where one
 * interface is used for several purposes.
 */
public final class DelegatingCallback implements SuccessListener, i1.c_2, V0_2, androidx.activity.result.c_2, X2.c_2, r_2, x0.b_2, CompletionListener, o0_2 {

    /**
     * In b, 3 selects the category list, 6 the setlist, and any other value the song list.
     */
    public final int tag;
    public final Object target;

    public DelegatingCallback(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public int a(View view) {
        // The result is N_2.A(view) less the left margin, while o adds the right margin to
        // N_2.D(view).
        ViewGroup.MarginLayoutParams lp = (O_2) view.getLayoutParams();
        return N_2.A(view) - lp.leftMargin;
    }

    /**
     * Each branch stores the query, filters, then sorts, and only afterwards hands the resulting
     * list to the adapter, so the adapter receives rows that are both filtered and sorted.
     */
    @Override
    public void b(String newText) {
        switch (tag) {
            case 3: {
                CategoryListFragment f = (CategoryListFragment) ((E_2) target).b;
                f.searchQuery = newText;
                CategoryListFragment.filterCategories(f);
                f.applySort();
                f.adapter.i(f.filteredCategories);
                break;
            }
            case 6: {
                SetlistFragment f = (SetlistFragment) ((E_2) target).b;
                f.searchQuery = newText;
                f.filterRows();
                f.sortRows();
                f.adapter.i(f.visibleRows);
                break;
            }
            default: {
                SongListFragment f = (SongListFragment) ((E_2) target).b;
                f.searchQuery = newText;
                f.applyFilters();
                f.sortSongs();
                // Only the song list refreshes its chips, after sorting and before the adapter
                // update.
                f.refreshChips();
                f.adapter.j(f.filteredSongs);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        Void unused = (Void) result;
        TaskCompletionSource source = (TaskCompletionSource) ((DelegatingCallback) target).target;
        source.task.setCanceled();
    }

    @Override
    public void d(i1.e_2 result) {
        BillingActivity activity = (BillingActivity) this.target;
        if (result.a == 0) {
            if (activity.billingManager.b()) {
                ArrayList ids = new ArrayList(activity.productIds);
                i1.b_2 manager = activity.billingManager;
                U0.p_2 params = new U0.p_2(16);
                params.x = ids;
                manager.d(params, new TaggedHandler(12, activity));
            }
            return;
        }
        String errorText = result.b;
        activity.statusText.setText(errorText);
        activity.statusText.setTextColor(F.b_2.a(activity, 2131035204));
        activity.purchaseButton.setEnabled(false);
    }

    @Override
    public void e(Object result) {
        androidx.activity.result.b_2 activityResult = (androidx.activity.result.b_2) result;
        EditSongActivity activity = (EditSongActivity) this.target;
        Intent data = activityResult.x;
        if (activityResult.w == -1 && data != null) {
            Uri selectedUri = data.getData();
            String externalFolder = activity.getApplicationContext().getFilesDir().toString();
            try {
                // The flag is set before copying so the catch block can reset it to 0 if the copy
                // throws. The copy goes to the app files directory under the name "/" + w.w +
                // ".pdf".
                activity.songHolder.w.z = 1;
                A1_2.p(selectedUri, "/" + activity.songHolder.w.w + ".pdf", externalFolder, activity.getApplicationContext());
                // 8 is View.GONE and 0 is View.VISIBLE: the save button hides, and the PDF and
                // delete buttons appear.
                activity.saveButton.setVisibility(8);
                activity.pdfButton.setVisibility(0);
                activity.deleteButton.setVisibility(0);
                Drawable background = e1.f_2.x(activity, 2131165492);
                activity.progressContainer.setBackground(background);
                Toast.makeText(activity, activity.getString(2131820931), Toast.LENGTH_SHORT).show();
            } catch (Exception ioException) {
                // The song has no PDF after all; the editor closes with a message.
                Log.e("EditSongActivity", "PDF copy failed", ioException);
                activity.songHolder.w.z = 0;
                Toast.makeText(activity, activity.getString(R.string.pdf_copy_error), Toast.LENGTH_LONG).show();
                // isSaving is set before finish() closes the editor.
                activity.isSaving = true;
                activity.finish();
            }
        }
    }

    @Override
    public void f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void g(int code, Object extra) {
        String tag;
        switch (code) {
            case 1:
                tag = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                tag = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                tag = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                tag = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                tag = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                tag = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                tag = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                tag = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                tag = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                tag = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                tag = "";
                break;
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", tag, (Throwable) extra);
        } else {
            Log.d("ProfileInstaller", tag);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    @Override
    public int h() {
        return ((N_2) target).I();
    }

    @Override
    public u0_2 i(View view, u0_2 insets) {
        AppBarLayout appBar = (AppBarLayout) target;
        u0_2 newLastInsets = appBar.getFitsSystemWindows() ? insets : null;
        if (!Objects.equals(appBar.C, newLastInsets)) {
            appBar.C = newLastInsets;
            boolean wantsInsetBackground = appBar.S != null && appBar.getTopInset() > 0;
            appBar.setWillNotDraw(!wantsInsetBackground);
            appBar.requestLayout();
        }
        return insets;
    }

    @Override
    public void j() {
        MainActivity activity = (MainActivity) target;
        if (activity.adLoader.c.c.get() != null) {
            MainActivity.showConsentForm(activity);
        }
    }

    @Override
    public int k() {
        N_2 layout = (N_2) target;
        return layout.n - layout.J();
    }

    @Override
    public void l() {
        BillingActivity activity = (BillingActivity) target;
        String text2 = String.valueOf(activity.getResources().getText(2131820640));
        activity.statusText.setText(text2);
        activity.statusText.setTextColor(F.b_2.a(activity, 2131035204));
        activity.purchaseButton.setEnabled(false);
    }

    @Override
    public void onComplete(SetlistDao task) {
        Exception taskException = task.getException();
        if (taskException == null) {
            if (task.cancelled) {
                o5.h_2 completionSource = (o5.h_2) target;
                completionSource.p(null);
            } else {
                o5.h_2 completionSource = (o5.h_2) target;
                completionSource.e(task.getResult());
            }
        } else {
            o5.h_2 completionSource = (o5.h_2) target;
            completionSource.e(f2.a_2.i(taskException));
        }
    }

    @Override
    public View n(int index) {
        return ((N_2) target).u(index);
    }

    @Override
    public int o(View view) {
        ViewGroup.MarginLayoutParams lp = (O_2) view.getLayoutParams();
        return N_2.D(view) + lp.rightMargin;
    }
}
