package app.ui.view;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;

/**
 * Receives participator detail and its org. The identity-updated, loading-hidden and join-applied
 * callbacks carry no data.
 */
public interface ParticipatorView extends base.BaseView {
    void showParticipatorOrg(OrgDetail data);

    void showParticipatorDetail(ParticipatorDetail data);

    void onMemberIdentityUpdated();

    void hideParticipatorLoading();

    void onJoinApplied();
}
