/*
 * Implements three interfaces. kind picks the branch in c and i, while apply ignores it. apply
 * turns its argument into a String through s3.a_2.a.r and returns that string's UTF-8 bytes. c
 * hands the container to TransportRegistrar.c for kind 3, to b for kind 4 and to a otherwise.
 */
package app.setlist;

import Q.u0_2;

import android.view.View;

import app.data.SetlistDao;

import com.google.firebase.datatransport.TransportRegistrar;

import java.nio.charset.Charset;

import r3.O0_2;

public final class SetlistHelpers implements Q.r_2, j1.d_2, i3.c_2 {
    public final int kind;

    public SetlistHelpers(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object obj) {
        String string2 = s3.a_2.a.r((O0_2) obj);
        return string2.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public Object c(SetlistDao container) {
        switch (this.kind) {
            case 3:
                return TransportRegistrar.c(container);
            case 4:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override
    public u0_2 i(View view, u0_2 insets) {
        switch (this.kind) {
            case 0:
                // Kind 0 applies the left, right and bottom values of insets.a.f(7) as padding,
                // with top set to 0. Other kinds pad only the top. Both return the insets
                // unchanged.
                int n2 = insets.a.f(7).c;
                view.setPadding(insets.a.f(7).a, 0, n2, insets.a.f(7).d);
                return insets;
            default:
                view.setPadding(0, insets.a.f(7).b, 0, 0);
                return insets;
        }
    }
}
