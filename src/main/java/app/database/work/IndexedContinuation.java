/*
 * Keeps saved locals between entries into the owner's a method; n stores the value it is resumed
 * with, sets the top bit of label and calls that method again with this.
 */
package app.database.work;

import A0.a0_2;

// Continuation state for a suspending call into a0_2.
public final class IndexedContinuation extends X4.c_2 {
    public int[] indices;
    public Object result;
    public int label;
    public a0_2 dataStore;
    public final a0_2 owner;

    public IndexedContinuation(a0_2 owner, V4.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        result = value;
        label |= 0x80000000;
        return owner.a(null, this);
    }
}
