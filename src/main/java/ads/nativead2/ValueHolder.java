/*
 * Box for one ad object passed between adapter calls; release does nothing.
 */
package ads.nativead2;

public class ValueHolder<T> {
    public T value;

    public ValueHolder(T t) {
        this.value = t;
    }

    public void release() {
    }
}
