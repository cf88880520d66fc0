/*
 * Base for observables built on an upstream source; the constructor checks the source with
 * Preconditions.requireNonNullValue.
 */
package observable;

import app.util2.Preconditions;
import reactive.BaseObservable;

/**
 * UpstreamObservable
 */
public abstract class UpstreamObservable<T, R> extends BaseObservable<R> {
    public UpstreamObservable(BaseObservable<T> source){
        Preconditions.requireNonNullValue(source, "source is null");
    }
}
