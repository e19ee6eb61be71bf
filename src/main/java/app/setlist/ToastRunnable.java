/*
 * Runnable that shows a short toast through the fragment of the given SetlistRowDialogListener.
 * Mode 0 shows the message the delete path shows on success. Other modes show 2131820663, the same
 * message used on failure there and in filterSetlists. Toast.makeText needs a thread with a
 * Looper, so run should execute on the main thread.
 */
package app.setlist;

import android.widget.Toast;

public final class ToastRunnable
        implements Runnable {
    public final int mode;
    public final SetlistRowDialogListener listener;

    public ToastRunnable(SetlistRowDialogListener setlistrowdialoglistener, int mode) {
        this.mode = mode;
        listener = setlistrowdialoglistener;
    }

    @Override
    public final void run() {
        SetlistFragment setlistfragment;
        switch (this.mode) {
            case 0:
                setlistfragment = this.listener.fragment;
                Toast.makeText(setlistfragment.requireContext(), setlistfragment.getString(2131820931), Toast.LENGTH_SHORT).show();
                break;
            default:
                setlistfragment = this.listener.fragment;
                Toast.makeText(setlistfragment.requireContext(), setlistfragment.getString(2131820663), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
