package adapter.item;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * BRVAH's provider-based multi-type adapter, with the item provider of a view type open to the
 * click glue (Item*ClickListener) that looks it up at click time.
 */
public abstract class ItemAdapter<T> extends BaseProviderMultiAdapter<T> {
    @Override
    public BaseItemProvider<T> getItemProvider(int viewType) {
        return super.getItemProvider(viewType);
    }
}
