package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler otherwise generates: the
 * hand-written emoji-mix bindings (Activity*BindingImpl) use no binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
