/*
 * Two list callbacks: the service levels as LngSerLvRsp entries, and a list of Display choices.
 */
package contract;

import java.util.ArrayList;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngSerLvRsp;

import base.BaseView;

/**
 * What ServiceLevelPresenter calls on its screen.
 */
public interface ServiceLevelView extends BaseView {

    void onServiceLevelsLoaded(ArrayList<LngSerLvRsp> levels);

    void onDisplaysLoaded(ArrayList<Display> displays);
}
