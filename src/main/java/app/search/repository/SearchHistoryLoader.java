/*
 * Coroutine body that reads the saved search history from the "HistoryKeyWord" preference written
 * by HistorySaver and parses it from JSON into a list of KeyWord. A key that was never written, or
 * was removed when the history became empty, reads as the empty default string, and a parse
 * exception is caught, so the result can be null rather than an empty list.
 */
package app.search.repository;

import com.milavia.sticker.maker.search.model.KeyWord;
import com.google.gson.GsonBuilder;

import app.billing.AppUtils;
import app.sticker.pack.PreferenceHelper;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        f = "SearchRepository.kt",
        l = {},
        i = {},
        s = {},
        n = {},
        m = "invokeSuspend",
        c = "com.milavia.sticker.maker.search.repository.SearchRepository$Companion$getHistoryKeyWord$2"
)
public final class SearchHistoryLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super ArrayList<KeyWord>>, Object> {

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Holds no fields, so each run is a fresh instance bound only to its completion.
        return (Continuation<Unit>) (Continuation) new SearchHistoryLoader(completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super ArrayList<KeyWord>> completion) {
        return ((SearchHistoryLoader) (Continuation) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList<KeyWord> keywords;
        try {
            // Null here means no stored history; a save never stores an empty list, because
            // HistorySaver removes the key in that case.
            keywords = new GsonBuilder().create().fromJson(PreferenceHelper.getString("HistoryKeyWord", ""), (new HistoryKeyWordType()).getType());
        } catch (Exception e) {
            keywords = null;
        }

        return keywords;
    }

    public SearchHistoryLoader(Continuation completion) {
        super(2, completion);
    }
}
