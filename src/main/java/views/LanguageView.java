package views;

import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;

/**
 * View of LanguagePresenter: written from the presenter's calls.
 */
public interface LanguageView extends base.BaseView {
    void showChoices(SlpChoicesAnycallRsp choices);
}
