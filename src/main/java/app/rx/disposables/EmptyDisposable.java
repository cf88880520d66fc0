/*
 * Provides a queue that is always empty and ignores dispose. It serves as the subscription handed
 * to observers that end at once: the static helpers call onSubscribe with INSTANCE, then deliver
 * the error or completion. No method here treats INSTANCE and NEVER differently.
 */
package app.rx.disposables;

import observer.StreamObserver;
import observer.ValueObserver;
import queue.FusedQueue;

public enum EmptyDisposable implements FusedQueue<Object> {
    INSTANCE,
    NEVER;
    EmptyDisposable() {

    }
    @Override
    public boolean offer(Object value) {
        // Nothing may be enqueued, so offer always throws.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public int requestFusion(int requestedFusionMode) {
        // Keeps only bit 2 of the request. Example: a request of 3 returns 2, and a request of 1
        // returns 0.
        return requestedFusionMode & 2;
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Object poll() throws Exception {
        return null;
    }

    @Override
    public void dispose() {
    }

    public static void error(Throwable e, StreamObserver<?> s) {
        // onSubscribe comes before the terminal event, so the observer has a subscription before
        // it receives onError.
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    public static void complete(StreamObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void errorMaybe(Throwable e, ValueObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

}
