/*
 * Saves result, label and savedState between entries into j0_2.a; n stores the resumed value, sets
 * label's top bit, and calls j0_2.a again with this.
 */
package app.database.work;

import A0.j0_2;

// Continuation state for a suspending call into j0_2.
public final class TransactionContinuation extends X4.c_2 {
    public Object result;
    public int label;
    public Object savedState;
    public final j0_2 owner;

    public TransactionContinuation(j0_2 owner, X4.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        result = value;
        label |= 0x80000000;
        return j0_2.a(owner, null, this);
    }
}
