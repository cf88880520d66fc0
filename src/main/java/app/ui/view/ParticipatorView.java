package app.ui.view;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;

/**
 * Receives participator detail and its org. The empty, loading-hidden and refresh callbacks carry
 * no data.
 */
public interface ParticipatorView extends base.BaseView {
    void showParticipatorOrg(OrgDetail data);

    void showParticipatorDetail(ParticipatorDetail data);

    void showParticipatorEmpty();

    void hideParticipatorLoading();

    void onParticipatorRefresh();
}
