package app.sticker.alert;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: shown with showSafely, which gives up rather than crash when the host
 * has already saved its state.
 */
public abstract class BaseAlertDialog extends DialogFragment {
    /** Brings the dialog's views back to their initial content. */
    public abstract void resetContent();

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void showSafely(FragmentManager manager, String tag) {
        if (manager.isStateSaved() || isAdded()) {
            return;
        }
        resetContent();
        show(manager, tag);
    }
}
