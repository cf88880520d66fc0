/*
 * Presenter that runs init, then attaches the given EventBaseView, and adds no requests.
 */
package app.anycall;

import contract.EventBaseView;

import base.BasePresenter;

public class EventBasePresenter extends BasePresenter<EventBaseView> {

    public EventBasePresenter(EventBaseView view) {
        init();
        attachView(view);
    }

}
