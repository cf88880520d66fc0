package base;

import com.calvolio.corelib.base.BaseKPresenter;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter base over the corelib BaseKPresenter: the view is held in the fields view and mView
 * (set by attachView), requests run through addSubscription (also named request, subscribe,
 * addSubscribe, addDisposable, execute, addRequest) on the io scheduler with results on the main
 * thread, and onDestroy / release / detachView cancel them and drop the view.
 */
public abstract class BasePresenter<V> extends BaseKPresenter<V> {

    public V view;

    public V mView;

    public void init() {
        onCreate();
    }

    public void initSubscription() {
        onCreate();
    }

    public void initModel() {
    }

    public void initComponent() {
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void setView(V view) {
        this.view = view;
        this.mView = view;
    }

    @Override
    public void detachView() {
        onUnSubscribe();
        super.detachView();
        view = null;
        mView = null;
    }

    public void release() {
        onDestroy();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addSubscription(Observable observable, DisposableObserver observer) {
        super.addSubscription(observable, observer);
    }

    public void request(Observable<?> observable, DisposableObserver<?> observer) {
        addSubscription(observable, observer);
    }

    public void subscribe(Observable<?> observable, DisposableObserver<?> observer) {
        addSubscription(observable, observer);
    }

    public void addSubscribe(Observable<?> observable, DisposableObserver<?> observer) {
        addSubscription(observable, observer);
    }

    public void addDisposable(Observable<?> observable, DisposableObserver<?> observer) {
        addSubscription(observable, observer);
    }

    public void execute(Observable<?> observable, DisposableObserver<?> observer) {
        addSubscription(observable, observer);
    }

    public void addRequest(Observable<?> observable, DisposableObserver<?> observer) {
        addSubscription(observable, observer);
    }
}
