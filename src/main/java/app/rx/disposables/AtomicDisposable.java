/*
 * Holds one Disposable in an atomic reference and hands the checks, replacement and disposal to
 * DisposableHelper. The wrapper object stays fixed while the resource inside it is swapped or
 * disposed.
 */
package app.rx.disposables;

import core.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {

    private static final long serialVersionUID = -754898800686245608L;

    public AtomicDisposable()
    {
    }

    public AtomicDisposable(Disposable resource) {
        // lazySet stores the first resource without a full volatile write.
        lazySet(resource);
    }

    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }


    public boolean replace(Disposable resource) {
        return DisposableHelper.replace(this, resource);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
