package contract;

import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.org.InnerTransPators;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * View of InnerTransPresenter (inner translators): written from the presenter's calls.
 */
public interface TransUserNeiView extends base.BaseView {
    void showInnerTranslators(PagesInfo<InnerTransPators> pages);
    void showSubmitResult(CallingResult result);
}
