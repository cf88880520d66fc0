package views;

/**
 * View of EvaluationPresenter.
 */
public interface EvaluationView extends base.BaseView {
    void onEvaluated();
}
