/*
 * Mutable generic box carrying one value in a public field.
 */
package app.ads.model;

public class Holder<T> {
    public T value;
    public Holder(T val) {
        value = val;
    }
}
