/*
 * Holds the shared Gson instance used to serialize search history and starts the history save on
 * the IO dispatcher.
 */
package app.search.repository;

import com.milavia.sticker.maker.search.model.KeyWord;
import com.google.gson.Gson;

import app.billing.AppUtils;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SearchRepository {
    public static final Gson gson = new Gson();

    public static final Object saveHistoryWords(ArrayList<KeyWord> words, Continuation<? super Unit> completion) {
        // The HistorySaver made here has no completion; withContext invokes it, which creates a
        // copy bound to the real continuation.
        Object result = kotlinx.coroutines.BuildersKt.withContext(Dispatchers.getIO(), new HistorySaver(words, null), completion);
        // Hands back the suspension marker when the IO switch suspends, so the caller resumes
        // later; otherwise the save has already finished and Unit is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED()?result:Unit.INSTANCE;
    }

}
