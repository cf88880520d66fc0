package app.ui.view;

import com.calvolio.corelib.entity.conference.ConferenceApplyPages;
import com.calvolio.corelib.entity.session.PagesInfo;
import net.ApiResponse;

/**
 * Receives apply pages and the result of an apply action with passed and flag.
 */
public interface ConferenceApplyView extends base.BaseView {
    void showApplyResult(ApiResponse<Boolean> data, int passed, int flag);

    void showApplyPage(PagesInfo<ConferenceApplyPages> data);
}
