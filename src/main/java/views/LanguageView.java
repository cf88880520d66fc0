/*
 * Callback of LanguagePresenter that delivers the any-call language choices.
 */
package views;

import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;

/**
 * View of LanguagePresenter.
 */
public interface LanguageView extends base.BaseView {
    void showChoices(SlpChoicesAnycallRsp choices);
}
