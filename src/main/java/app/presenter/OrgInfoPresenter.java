/*
 * Binds an OrgInfoView to the presenter base and issues no requests itself.
 */
package app.presenter;

import view.OrgInfoView;
import base.BasePresenter;

/**
 * 机构信息编辑模块
 */
public class OrgInfoPresenter extends BasePresenter<OrgInfoView> {

    public OrgInfoPresenter(OrgInfoView view) {
        init();
        attachView(view);
    }
}
