package app.billing;

import l.a.a.m_2;
import l.a.h0;
import l.a.x;

import q.n_2;

/**
 * Runs once the billing service is ready. It launches StyleConfigsRepository on a new scope with a
 * fresh job and returns immediately.
 */
public final class LoadPurchasesAction extends q.t.c.i implements q.t.b.a<n_2> {
    public final BillingManager manager;

    public LoadPurchasesAction(BillingManager manager) {
        super(0);
        this.manager = manager;
    }

    @Override
    public n_2 a() {
        /* load purchases logic */
        x dispatcher = h0.a;
        CoroutineUtils.launch(CoroutineUtils.createScope(m_2.b.plus(CoroutineUtils.newJob(null, 1))), null, null, new StyleConfigsRepository(this, null), 3, null);
        return n_2.a;
    }
}
