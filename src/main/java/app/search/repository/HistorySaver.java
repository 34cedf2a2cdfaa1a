/*
 * Coroutine body that persists the search history list under the "HistoryKeyWord" preference key,
 * the same key SearchHistoryLoader reads. SearchRepository.saveHistoryWords runs it on the IO
 * dispatcher. A non-empty list is written as JSON through the shared Gson instance, while a null
 * or empty list deletes the key instead.
 */
package app.search.repository;

import com.milavia.sticker.maker.search.model.KeyWord;
import com.tencent.mmkv.MMKV;

import app.sticker.pack.MmkvHolder;
import app.sticker.pack.PreferenceHelper;
import app.billing.AppUtils;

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
        c = "com.milavia.sticker.maker.search.repository.SearchRepository$Companion$saveHistoryWords$2"
)
public final class HistorySaver extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ArrayList<KeyWord> keywords;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new HistorySaver(this.keywords, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((HistorySaver) (Continuation) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Serializes the whole list, replacing any history stored before; two keywords, for
        // example, become a two-element JSON array.
        if (this.keywords != null && !this.keywords.isEmpty()) {
            PreferenceHelper.putString("HistoryKeyWord", SearchRepository.gson.toJson(this.keywords));
        } else {
            // An empty history removes the stored key instead of saving an empty list.
            try {
                // A missing store or any failure while removing is ignored, which leaves the
                // earlier value in place.
                MMKV mmkv = MmkvHolder.getInstance();
                if (mmkv != null) {
                    mmkv.removeValueForKey("HistoryKeyWord");
                }
            } catch (Throwable e) {
            }
        }

        return Unit.INSTANCE;
    }

    public HistorySaver(ArrayList<KeyWord> keywords, Continuation completion) {
        super(2, completion);
        this.keywords = keywords;
    }
}
