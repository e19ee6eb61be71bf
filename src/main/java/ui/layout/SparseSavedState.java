/*
 * Saves an int-keyed SparseArray of child Parcelable states together with the superclass state.
 * The parcel layout is the element count, an int array of keys, then a Parcelable array of values.
 * The reading constructor consumes them in that same order.
 */
package ui.layout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import parcel.ParcelableCreator;
import savedstate.AbsSavedState;

public final class SparseSavedState extends AbsSavedState {
    public SparseArray sparseStates;

    public SparseSavedState(final Parcelable superState) { super(superState); }

    public SparseSavedState(final Parcel in, final ClassLoader loader) {
        super(in, loader);
        // The reads must mirror writeToParcel's order exactly, or the keys and states go out of
        // alignment.
        final int size = in.readInt();
        final int[] keys = new int[size];
        in.readIntArray(keys);
        final Parcelable[] states = in.readParcelableArray(loader);
        sparseStates = new SparseArray(size);
        // The keys were written in index order, so append rebuilds the array in the same order.
        for (int i = 0; i < size; i++) sparseStates.append(keys[i], states[i]);
    }

    @Override public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // A null array is written with size 0 and reads back as an empty SparseArray, not as null.
        final int size = sparseStates != null ? sparseStates.size() : 0;
        dest.writeInt(size);
        final int[] keys = new int[size];
        final Parcelable[] states = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            keys[i] = sparseStates.keyAt(i);
            states[i] = (Parcelable) sparseStates.valueAt(i);
        }
        dest.writeIntArray(keys);
        dest.writeParcelableArray(states, flags);
    }

    public static final Parcelable.Creator<SparseSavedState> CREATOR = new ParcelableCreator(1);
}
