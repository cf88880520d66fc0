package app.ui.view;

import com.calvolio.corelib.entity.common.Display;

import java.util.ArrayList;

/**
 * Receives Display grids, paged Display lists and an enabled flag.
 */
public interface DisplayGridView extends base.BaseView {
    void showDisplayGrid(ArrayList<Display> data);

    void setDisplayEnabled(boolean left);

    void showDisplayPage(boolean left, int which, ArrayList<Display> data);
}
