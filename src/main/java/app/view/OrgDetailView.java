/*
 * Single callback through which a screen receives an OrgDetail.
 */
package app.view;

import com.calvolio.corelib.entity.org.OrgDetail;

import base.BaseView;

public interface OrgDetailView extends BaseView {
    void showOrgDetail(OrgDetail orgDetail);
}
