/*
 * Computes its value on the first get and returns the cached value after that, using
 * double-checked locking on volatile fields so concurrent callers see a single computed value.
 */
package app.dispatch;

import play.services.supplier.ResultSupplier;

public class LazyProvider<T> implements ResultSupplier<T> {
    // Marks a value that has not been computed yet.
    public static final Object UNINITIALIZED = new Object();
    public volatile ResultSupplier<T> provider;
    public volatile Object value = UNINITIALIZED;

    public LazyProvider(ResultSupplier<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        if (value == UNINITIALIZED) {
            synchronized (this) {
                if (value == UNINITIALIZED) {
                    value = provider.get();
                    // Releasing the provider only after a successful call means a throwing
                    // provider leaves value as UNINITIALIZED, so the next get retries; a null
                    // result is cached, since null is not the marker.
                    provider = null;
                }
            }
        }
        return (T) value;
    }
}
