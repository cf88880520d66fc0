package app.ui.view;

import com.calvolio.corelib.entity.common.Display;

import java.util.ArrayList;

/**
 * Receives Display grids and the results of setting a participator's identity and saving their
 * role.
 */
public interface DisplayGridView extends base.BaseView {
    void showDisplayGrid(ArrayList<Display> data);

    void onIdentitySet(boolean success);

    void onRoleSaved(boolean success, int role, ArrayList<Display> data);
}
