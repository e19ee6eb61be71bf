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
     * Fixed at construction. Only b() reads it: 3 picks the category fragment, 6 the setlist
     * fragment, and any other value the song list.
     */
    public final int tag;
    public final Object target;

    public DelegatingCallback(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public int a(View view) {
        // Layout params must be O_2, or the cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (O_2) view.getLayoutParams();
        // Subtracts the left margin from N_2.A. o() adds the right margin, so both edges include
        // margins.
        return N_2.A(view) - lp.leftMargin;
    }

    @Override
    public void onSuccess(Object result) {
        Void unused = (Void) result;
        // Relies on the wrapping built by TaskCompletionSource(TaggedHandler): the target is a
        // DelegatingCallback whose own target is the source.
        TaskCompletionSource source = (TaskCompletionSource) ((DelegatingCallback) target).target;
        source.task.setCanceled();
    }

    @Override
    public void f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void g(int code, Object extra) {
        String tag;
        // Code 9 and codes outside 1 to 11 log an empty tag.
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
        // extra is cast to Throwable only for codes 6 to 8.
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
        // Insets are kept only when the bar fits system windows; otherwise the stored value
        // becomes null.
        u0_2 newLastInsets = appBar.getFitsSystemWindows() ? insets : null;
        // Layout is requested only when the stored insets change. Objects.equals treats two nulls
        // as equal.
        if (!Objects.equals(appBar.C, newLastInsets)) {
            appBar.C = newLastInsets;
            // Drawing is enabled only when S is non-null and the top inset is positive.
            boolean wantsInsetBackground = appBar.S != null && appBar.getTopInset() > 0;
            appBar.setWillNotDraw(!wantsInsetBackground);
            appBar.requestLayout();
        }
        // Returned unchanged, so children still receive the same insets.
        return insets;
    }

    @Override
    public int k() {
        N_2 layout = (N_2) target;
        // Example: n = 1080 and J() = 40 gives 1040.
        return layout.n - layout.J();
    }

    @Override
    public void onComplete(SetlistDao task) {
        // An exception takes priority over cancellation. A cancelled task without an exception
        // passes null to p.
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
            // Failures are passed to e after wrapping by f2.a_2.i, not to p.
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
