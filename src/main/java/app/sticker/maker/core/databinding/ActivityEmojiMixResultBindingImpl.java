/*
 * Data-binding implementation for the emoji mix result screen, whose only variable is the click
 * handler for the restart button. setClickHandler records dirty bit 0x1 and requests a rebind.
 * executeBindings takes and clears the bits under the lock and installs the handler on
 * ivContentBack. The constructor sets the invalidate-all bit 0x2, so the first pass installs the
 * handler even if none was set, leaving a null listener.
 */
package app.sticker.maker.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import wasticker.animated.sticker.R;

public class ActivityEmojiMixResultBindingImpl extends ActivityEmojiMixResultBinding {

    // binding indexes of the views that have IDs in the XML
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 and 1 are absent here. They hold the root layout and the restart button kept as
        // ivContentBack, whose tags the constructor resets.
        sViewsWithIds.put(R.id.view_content_background, 2);
        sViewsWithIds.put(R.id.iv_mix_mixed_background, 3);
        sViewsWithIds.put(R.id.iv_mix_mixed, 4);
        sViewsWithIds.put(R.id.view_action_standard, 5);
        sViewsWithIds.put(R.id.iv_mix_save, 6);
        sViewsWithIds.put(R.id.iv_mix_add_wa, 7);
        sViewsWithIds.put(R.id.iv_mix_share, 8);
        sViewsWithIds.put(R.id.space_restart_bottom, 9);
        sViewsWithIds.put(R.id.tv_mix_restart, 10);
        sViewsWithIds.put(R.id.adContainer, 11);
    }

    /**
     * -1 keeps every bit dirty only until the constructor body replaces it with 0x2.
     */
    public long pendingFlags = -1L; // dirty flags
    public final ConstraintLayout rootLayout;

    public ActivityEmojiMixResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private ActivityEmojiMixResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order; for example slot 11,
        // the ad container, comes first.
        super(bindingComponent, root
                , 0
                , (FrameLayout) bindings[11]
                , (AppCompatImageView) bindings[1]
                , (ImageView) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[7]
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[8]
                , (Space) bindings[9]
                , (TextView) bindings[10]
                , (View) bindings[5]
                , (View) bindings[2]
        );
        ivContentBack.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's dataBinding tag lets a later lookup of this view return this binding.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        // 12 slots cover indexes 0 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, null, sViewsWithIds);
        return bindings;
    }

    @Override
    public void executeBindings() {
        long flags = 0;
        synchronized(this) {
            flags = pendingFlags;
            // Clearing under the lock means a handler set during this pass raises a fresh bit and
            // is applied on the next pass.
            pendingFlags = 0;
        }
        // Either bit triggers the same work: 0x1 after setClickHandler, 0x2 after construction or
        // invalidateAll.
        final View.OnClickListener clickHandler = clickListener;
        // set data binding param
        if ((flags & 0x3L)!= 0) {
            // bind param to view function
            ivContentBack.setOnClickListener(clickHandler);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickHandler(View.OnClickListener ClickHandler) {
        this.clickListener = ClickHandler;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        // Reports id 2, the same id setVariable accepts, so both paths name the handler alike.
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 alone is enough because the only binding reacts to either bit.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    /** Variable ids as the setters report them to notifyPropertyChanged. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            setClickHandler((View.OnClickListener) variable);
            return true;
        }
        // Any id other than 2 is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields there is nothing to react to, so no rebind is requested.
        return false;
    }
}
