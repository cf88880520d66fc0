package view;

/**
 * View of OrgInfoPresenter, which only binds its view (no calls).
 */
public interface OrgInfoView extends base.BaseView {
}
