/*
 * Collects Disposables so they can be disposed together; once disposed, anything added later is
 * disposed at once. A volatile flag is checked before locking and again inside the lock, so adds
 * and removes on a disposed container skip the monitor. The list is created on the first add.
 * dispose swaps the list out under the lock and disposes its members after releasing it.
 */
package app.rx.disposables;

import core.Disposable;

import error.CompositeException;
import error.ErrorHelper;

import exception.ExceptionWrapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util2.Preconditions;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    public List<Disposable> disposables;
    public volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        Preconditions.requireNonNullValue(d, "d is null");
        // Checked again inside the lock because dispose may run between the first check and
        // acquiring the monitor.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<Disposable>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the argument is disposed right away
        // and false tells the caller it was not kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean delete(Disposable d) {
        // Disposes the item only if it was actually removed; an item that was never added is left
        // untouched.
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        Preconditions.requireNonNullValue(d, "Disposable item is null");
        // After dispose the list is null, so remove returns false from then on.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Disposes every element, even after one throws. Each throwable goes first to
     * ErrorHelper.rethrowIfFatal. Example: three elements where only the second throws: the third
     * is still disposed, then that single error is thrown via ExceptionWrapper.wrap. Two or more
     * errors are thrown together as a CompositeException.
     */
    public void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;

        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                ErrorHelper.rethrowIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionWrapper.wrap(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag and the list are changed together under the lock, so a concurrent add
            // either lands in the list before the swap or sees disposed and disposes its argument.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Called outside the lock, so the members' dispose code never runs while this monitor is
        // held.
        disposeAll(set);
    }
}
