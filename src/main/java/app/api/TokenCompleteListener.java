/*
 * Receives the outcome of an asynchronous token task and, only when the task succeeded with a
 * non-null token, sends that token through TokenUploader with newToken false.
 */
package app.api;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TokenCompleteListener implements OnCompleteListener<String> {
    public static final TokenCompleteListener INSTANCE = new TokenCompleteListener();

    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String result = task.getResult();
        if (result != null) {
            TokenUploader.upload(result, false);
        }
    }
}
