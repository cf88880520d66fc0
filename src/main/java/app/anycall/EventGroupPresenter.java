/*
 * Handles an event's groups of organizations. It loads organizations by group, removes an
 * organization, reorders groups, moves organizations into or out of a group, deletes a group, and
 * creates or renames one. Each method builds its arguments as direct call parameters or a string
 * map, hands a TransApi call to the inherited request helper, and maps the callback hooks to
 * EventGroupView. Values such as position and passed are captured as final parameters and returned
 * to the view on success alongside the server result.
 */
package app.anycall;

import android.text.TextUtils;

import contract.EventGroupView;

import com.calvolio.corelib.entity.event.Group;
import com.calvolio.corelib.entity.event.OrgGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

public class EventGroupPresenter extends BasePresenter<EventGroupView> {

    public EventGroupPresenter(EventGroupView view) {
        init();
        attachView(view);
    }

    /**
     * userId and eventId go as direct call arguments. The list of OrgGroup goes to
     * onOrgGroupsLoaded.
     */
    public void loadOrgGroups(int userId, int eventId) {
        request(ApiClient.getInstance().create(TransApi.class).getEventOrgsByGrouping(userId, eventId), new ApiCallback<ApiResponse<List<OrgGroup>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<OrgGroup>> model) {
                view.onOrgGroupsLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Sends kickOutEventOrg with userId, eventId and orgId only. passed is not part of the
     * request; like position, it is handed back to onGroupOrgVerified with the Boolean result.
     */
    public void verifyGroupOrg(int userId, int eventId, int orgId, final int passed, final int position) {
        request(ApiClient.getInstance().create(TransApi.class).kickOutEventOrg(userId, eventId, orgId), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.onGroupOrgVerified(model.result, passed, position);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * sequentialGroupIds is sent as one string exactly as the caller formats it; this method
     * neither checks nor splits it, and null is put as is.
     */
    public void updateSequentialGroups(int userId, int eventId, String sequentialGroupIds) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("eventId", String.valueOf(eventId));
        options.put("sequentialGroupIds", sequentialGroupIds);
        request(ApiClient.getInstance().create(TransApi.class).rearrangeEventGroup(options), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.onSequentialGroupsUpdated(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * orgIds and cancelOrgIds are each omitted when empty, so a call with both empty sends only
     * userId and groupId.
     */
    public void updateGroupOrgs(int userId, int groupId, String orgIds, String cancelOrgIds) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("groupId", String.valueOf(groupId));
        if (!TextUtils.isEmpty(orgIds)) {
            options.put("orgIds", orgIds);
        }
        if (!TextUtils.isEmpty(cancelOrgIds)) {
            options.put("cancelOrgIds", cancelOrgIds);
        }
        // The raw ApiResponse type means the body is not read. There is no onStart, so loading is
        // only hidden, and success just calls onGroupOrgsUpdated.
        request(ApiClient.getInstance().create(TransApi.class).assignEventGroupForOrgs(options), new ApiCallback<ApiResponse>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse model) {
                view.hideLoading();
                view.onGroupOrgsUpdated();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * position is not sent to the server; it returns to onGroupDeleted together with the Boolean
     * result.
     */
    public void deleteGroup(int userId, int groupId, final int position) {
        request(ApiClient.getInstance().create(TransApi.class).removeEventGroup(userId, groupId), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> model) {
                view.onGroupDeleted(model.result, position);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * groupId 0 leaves groupId out of the request and any other value is sent. groupTitle is
     * always put.
     */
    public void saveGroup(int userId, int eventId, final int groupId, final String groupTitle, final int position) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("eventId", String.valueOf(eventId));
        if (groupId != 0) {
            options.put("groupId", String.valueOf(groupId));
        }
        options.put("groupTitle", groupTitle);
        request(ApiClient.getInstance().create(TransApi.class).saveEventGroup(options), new ApiCallback<ApiResponse<Group>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Group> model) {
                // The returned Group is changed before it reaches the view: hintDesc takes the
                // submitted title and groupId takes the argument. So a call with groupId 0 hands
                // the view a group whose groupId is 0, whatever the server returned. A null
                // model.result makes these field writes throw a NullPointerException.
                Group group = model.result;
                group.hintDesc = groupTitle;
                group.groupId = groupId;
                view.onGroupSaved(group, position);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }
}
