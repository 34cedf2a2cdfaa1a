/*
 * Data-binding implementation for the emoji mix screen that keeps two variables, a selected flag
 * and a click handler, in step with the views. Each setter records a dirty bit in pendingFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and touches
 * only the views whose inputs changed. The selected flag switches three views between visible and
 * gone, and the handler becomes the click listener of two views. The constructor marks everything
 * dirty so the first pass applies both.
 */
package app.sticker.main.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import wasticker.animated.sticker.R;

public class ActivityEmojiMixBindingImpl extends ActivityEmojiMixBinding {

    // binding indexes of the views that have IDs in the XML
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views listed here take slots 5 to 15; slots 0 to 4 are not in this map, and slot 0 is
        // the root layout.
        sViewsWithIds.put(R.id.iv_mix_bottom_background, 5);
        sViewsWithIds.put(R.id.adContainer, 6);
        sViewsWithIds.put(R.id.view_mix_offset, 7);
        sViewsWithIds.put(R.id.iv_mix_x, 8);
        sViewsWithIds.put(R.id.iv_mix_left, 9);
        sViewsWithIds.put(R.id.rv_mix_left, 10);
        sViewsWithIds.put(R.id.iv_mix_right, 11);
        sViewsWithIds.put(R.id.rv_mix_right, 12);
        sViewsWithIds.put(R.id.space_random_bottom, 13);
        sViewsWithIds.put(R.id.iv_mix_end, 14);
        sViewsWithIds.put(R.id.tv_mix_end, 15);
    }

    /**
     * The -1 start marks every bit dirty until the constructor body narrows it to the
     * invalidate-all bit.
     */
    public long pendingFlags = -1L; // dirty flags
    public final ConstraintLayout rootLayout;

    public ActivityEmojiMixBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs before the other constructor, so each view is located once and passed
        // down in an array.
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private ActivityEmojiMixBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, so each cast must match the
        // slot that view occupies in the layout.
        super(bindingComponent, root
                , 0
                , (FrameLayout) bindings[6]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[14]
                , (AppCompatImageView) bindings[9]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[11]
                , (AppCompatImageView) bindings[8]
                , (RecyclerView) bindings[10]
                , (RecyclerView) bindings[12]
                , (Space) bindings[13]
                , (TextView) bindings[15]
                , (View) bindings[2]
                , (View) bindings[3]
                , (View) bindings[7]
        );
        ivMixBack.setTag(null);
        ivMixLeft.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        viewMixOffset.setTag(null);
        viewMixBottom.setTag(null);
        // Tagging the root with this binding lets a later lookup on the same view return this
        // instance instead of binding again.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Bit 0x4 is the invalidate-all bit; it overlaps both masks in executeBindings, so the
            // first pass sets visibility and listeners.
            pendingFlags = 0x4L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        // 16 is the slot count, one more than the highest index, 15, used in the map.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, null, sViewsWithIds);
        return bindings;
    }

    @Override
    public void executeBindings() {
        long flags = 0;
        synchronized(this) {
            // Flags are swapped out under the lock, so a setter racing with this pass leaves its
            // bit for the next pass rather than losing it.
            flags = pendingFlags;
            pendingFlags = 0;
        }
        final boolean segmentSelected = selected;
        final View.OnClickListener clickHandler = clickListener;
        int selectedIvMixLeftViewVISIBLEViewGONE = 0;

        // calculate bitwise flag
        if ((flags & 0x5L) != 0L) {
            // Mask 0x5 means selected changed (0x1) or invalidate-all (0x4); 0x10 or 0x8 then
            // records in the local flags which value of selected was seen.
            if ((flags & 0x5L) != 0L) {
                if(segmentSelected) {
                    flags |= 0x10L;
                } else {
                    flags |= 0x8L;
                }
            }
            // get bitwise flag
            if ((flags & 0x5L) != 0) {
                // For example, setSelected(false) leaves flags at 0x1, so this yields GONE, the
                // listener block is skipped and the three views below are hidden.
                selectedIvMixLeftViewVISIBLEViewGONE = segmentSelected ? View.VISIBLE : View.GONE;
            }
        }

        // set data binding param
        if ((flags & 0x6L)!= 0) {
            // bind param to view function
            ivMixBack.setOnClickListener(clickHandler);
            // Mask 0x6 fires when the handler changed (0x2) or on invalidate-all; a null handler
            // is applied too, which clears the listeners.
            viewMixOffset.setOnClickListener(clickHandler);
        }

        // bind param to view function
        if ((flags & 0x5L)!= 0) {
            ivMixLeft.setVisibility(selectedIvMixLeftViewVISIBLEViewGONE);
            viewMixOffset.setVisibility(selectedIvMixLeftViewVISIBLEViewGONE);
            viewMixBottom.setVisibility(selectedIvMixLeftViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 start, counts as pending.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        // 1 is the id that setVariable maps back to setSelected.
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setClickHandler(View.OnClickListener ClickHandler) {
        this.clickListener = ClickHandler;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR, because invalidate-all already covers everything the
            // other bits would trigger.
            pendingFlags = 0x4L;
        }
        requestRebind();
    }

    /** Variable ids as the setters report them to notifyPropertyChanged. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // The value is cast to Boolean and unboxed, so the variable for id 1 must be a
            // Boolean.
            setSelected((Boolean) variable);
            return true;
        }
        if (variableId == 2) {
            setClickHandler((View.OnClickListener) variable);
            return true;
        }
        // Unknown ids return false so the caller can tell the variable was not taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no field
        // change ever triggers a rebind.
        return false;
    }
}
