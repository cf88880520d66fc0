package app.ui.callback;

import com.calvolio.corelib.entity.common.Certificate;

import base.BaseView;

/**
 * View of app.presenter.user.CertificatePresenter (real-name verification); RealAuthActivity
 * implements it.
 */
public interface CertificateView extends BaseView {

    void showCertificateResult(Boolean isSuccess, Certificate certificate);
}
