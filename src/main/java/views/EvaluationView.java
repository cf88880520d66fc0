package views;

/**
 * View of EvaluationPresenter: written from the presenter's calls.
 */
public interface EvaluationView extends base.BaseView {
    void onEvaluated();
}
