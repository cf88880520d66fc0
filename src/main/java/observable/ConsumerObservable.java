/*
 * An observable over a source of the same element type that also accepts values as a
 * ValueConsumer.
 */
package observable;

import functions.ValueConsumer;
import reactive.BaseObservable;

public final class ConsumerObservable<T> extends UpstreamObservable<T, T> implements ValueConsumer<T> {
    public ConsumerObservable(BaseObservable<T> source) {
        super(source);
    }

    @Override
    public void accept(T t) {

    }
}
