/*
 * One callback that hands a view its TransLevelRsp result.
 */
package app.view;

import com.calvolio.corelib.entity.transCenter.TransLevelRsp;

import base.BaseView;

public interface TransLevelView extends BaseView {
    void showTransLevel(TransLevelRsp transLevelRsp);
}
