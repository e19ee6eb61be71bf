package app.setlist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import f.f_2;
import G2.b_2;
import H1.d_2;

import com.dalvavo.gobbo2.EditSongActivity;
import com.dalvavo.gobbo2.PdfViewerActivity;

import java.util.ArrayList;

public final class SongActionClickListener implements View.OnClickListener {
    public final int mode;
    public final EditSongActivity activity;

    public SongActionClickListener(EditSongActivity editSongActivity, int i) {
        this.mode = i;
        this.activity = editSongActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 asks for confirmation, mode 1 picks a PDF, and any other mode opens the viewer.
        switch (this.mode) {
            case 0:
                EditSongActivity editSongActivity = this.activity;
                b_2 builder = new b_2(editSongActivity);
                ((f_2) builder.y).d = editSongActivity.getResources().getString(2131820603);
                ((f_2) builder.y).f = editSongActivity.getResources().getString(2131820602);
                // The positive button runs d_2 built with this listener. The second button gets no
                // listener.
                builder.B(2131820923, new d_2(5, this));
                builder.z(2131820839, null);
                builder.n();
                return;
            case 1:
                EditSongActivity editSongActivity2 = this.activity;
                // A PDF can be attached only to a song whose id is above 0. Otherwise a long toast
                // is shown instead.
                if (editSongActivity2.songHolder.song.id > 0) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("application/pdf");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the activity read the
                    // returned content.
                    intent.addFlags(1);
                    editSongActivity2.pdfPicker.a(intent);
                    return;
                }
                Toast.makeText(editSongActivity2, editSongActivity2.getString(2131820759), 1).show();
                return;
            default:
                EditSongActivity editSongActivity3 = this.activity;
                // Only type 1 songs open the viewer. It receives a one-element id list and starts
                // at position 0.
                if (editSongActivity3.songHolder.song.type == 1) {
                    Intent intent2 = new Intent(editSongActivity3, PdfViewerActivity.class);
                    intent2.putExtra("EXTRA_POSITION", 0);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(Integer.valueOf(editSongActivity3.songHolder.song.id));
                    intent2.putExtra("EXTRA_SONG_IDS", arrayList);
                    editSongActivity3.startActivity(intent2);
                    return;
                }
                Toast.makeText(editSongActivity3, editSongActivity3.getString(2131820872), 0).show();
                return;
        }
    }
}
