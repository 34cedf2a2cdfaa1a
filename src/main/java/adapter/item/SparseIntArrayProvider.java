/*
 * Zero-argument factory that returns a fresh, empty SparseIntArray on each call; its single
 * INSTANCE serves as the lazy initializer of the view-type layout map.
 */
package adapter.item;

import android.util.SparseIntArray;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SparseIntArrayProvider extends Lambda<SparseIntArray> implements Function0<SparseIntArray> {
    public static final SparseIntArrayProvider INSTANCE = new SparseIntArrayProvider();

    public SparseIntArrayProvider() {
        super(0);
    }

    @Override
    public SparseIntArray invoke() {
        return new SparseIntArray();
    }
}
