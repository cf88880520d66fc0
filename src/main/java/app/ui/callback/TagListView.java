package app.ui.callback;

import java.util.List;

import base.BaseView;

/**
 * Callbacks for a screen that shows a list of plain string tags.
 */
public interface TagListView extends BaseView {

    void showTags(List<String> lists);

    void showLoading();
}
