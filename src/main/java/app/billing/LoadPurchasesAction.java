package app.billing;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Runs once the billing service is ready. It launches PurchasesQuery on a new scope with a
 * fresh job and returns immediately.
 */
public final class LoadPurchasesAction implements Function0<Unit> {
    public final BillingManager manager;

    public LoadPurchasesAction(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke() {
        /* load purchases logic */
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(JobKt.Job(null))), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> new PurchasesQuery(this).query(continuation));
        return Unit.INSTANCE;
    }
}
