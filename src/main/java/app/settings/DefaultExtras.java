/*
 * Builds a mutable extras map seeded by copying every entry of a given Extras, or of the shared
 * empty instance when the no-argument constructor is used.
 */
package app.settings;

import app.checks.NullChecks;

import app.extras.Extras;

import java.util.LinkedHashMap;

public final class DefaultExtras extends Extras {
    public DefaultExtras(Extras initialExtras) {
        super(2);
        NullChecks.requireParameter("initialExtras", initialExtras);
        ((LinkedHashMap) this.values).putAll((LinkedHashMap) initialExtras.values);
    }

    public DefaultExtras() {
        this(EmptyExtras.INSTANCE);
    }
}
