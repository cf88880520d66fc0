/*
 * Callbacks for one page of inner translators and for the CallingResult returned after a
 * submission.
 */
package contract;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.org.InnerTransPators;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * View of InnerTransPresenter (inner translators).
 */
public interface TransUserNeiView extends base.BaseView {
    void showInnerTranslators(PagesInfo<InnerTransPators> pages);
    void showSubmitResult(CallingResult result);
}
