/*
 * Callback that hands one loaded ParticipatorDetail to the screen, on top of BaseView.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.org.ParticipatorDetail;

import base.BaseView;

public interface ParticipatorView extends BaseView {

    void showParticipator(ParticipatorDetail participatorDetail);
}
