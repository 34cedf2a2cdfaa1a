/*
 * Coroutine body that reads the hot keyword list from the remote config value "hot_keyword" and
 * parses it with Gson into KeyWord objects. The config default is an empty string, which Gson
 * turns into null, and any parsing exception is caught and also yields null. Callers therefore get
 * null instead of a list whenever the value is missing or unreadable, and must handle that case as
 * well as an empty list.
 */
package app.search.repository;

import com.milavia.sticker.maker.search.model.KeyWord;
import com.google.gson.GsonBuilder;

import app.billing.AppUtils;
import app.sticker.config.RemoteConfigHelper;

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
        c = "com.milavia.sticker.maker.search.repository.SearchRepository$Companion$getHotKeyWord$2"
)
public final class HotKeywordLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super ArrayList<KeyWord>>, Object> {

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Carries no state, so a fresh copy needs only the completion.
        return (Continuation<Unit>) (Continuation) new HotKeywordLoader(completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super ArrayList<KeyWord>> completion) {
        return ((HotKeywordLoader) (Continuation) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList<KeyWord> keywords;
        try {
            // A new Gson is built for each load instead of reusing SearchRepository.gson; the
            // TypeToken makes the list elements KeyWord objects rather than generic maps.
            keywords = (new GsonBuilder()).create().fromJson(RemoteConfigHelper.INSTANCE.getStringOrDefault("hot_keyword", ""), (new HotKeyWordType()).getType());
        } catch (Exception e) {
            keywords = null;
        }

        return keywords;
    }

    public HotKeywordLoader(Continuation completion) {
        super(2, completion);
    }
}
