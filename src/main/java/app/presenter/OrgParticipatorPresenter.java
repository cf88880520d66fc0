/*
 * Manages a participator within an organisation for a DisplayGridView: it loads the
 * service-language displays for a category, saves a participator's role with optional service
 * languages, and sets a participator's identity. The two save methods report an outcome on both
 * success and error, passing false to onRoleSaved or onIdentitySet after an error. Every request
 * shows loading on start and hides it in onFinish.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.Display;

import api.TransApi;
import app.ui.view.DisplayGridView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgParticipatorPresenter extends BasePresenter<DisplayGridView> {

    public OrgParticipatorPresenter(DisplayGridView view) {
        init();
        attachView(view);
    }

    public void loadDisplayList(String category) {
        // category is passed straight to getServiceLanguages, and the resulting list goes to
        // showDisplayGrid without a null check.
        addSubscription(ApiClient.getInstance().create(TransApi.class).getServiceLanguages(category),
                new ApiCallback<ApiResponse<ArrayList<Display>>>() {
                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Display>> model) {
                        ArrayList<Display> data = model.result;
                        view.showDisplayGrid(data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    public void saveParticipatorRole(int businessId, int projectId, int userId, int role, String serviceLanguages, final ArrayList<Display> displays) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(businessId));
        params.put("orgId", String.valueOf(projectId));
        // The userId argument is sent as participator and role as decimal text; serviceLanguages
        // is left out when null or empty.
        params.put("participator", String.valueOf(userId));
        params.put("role", String.valueOf(role));
        if (!TextUtils.isEmpty(serviceLanguages)) {
            params.put("serviceLanguages", serviceLanguages);
        }
        addSubscription(ApiClient.getInstance().create(TransApi.class).assignParticipatorRole(params),
                new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> model) {
                        Boolean data = model.result;
                        // role and displays come back unchanged with the Boolean result; displays
                        // is declared final and role is effectively final, which lets the callback
                        // capture both.
                        view.onRoleSaved(data, role, displays);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                        // On error the view still receives onRoleSaved, with false, the same
                        // role and the displays passed in. Both outcomes therefore reach the same
                        // view call.
                        view.onRoleSaved(false, role, displays);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }

    public void setParticipatorIdentity(final int businessId, final int projectId, final int userId, final int identity) {
        // This form is a Map of Integer values, so all four go in as numbers, unlike the text form
        // in saveParticipatorRole.
        Map<String, Integer> params = new HashMap<>();
        params.put("userId", businessId);
        params.put("orgId", projectId);
        params.put("participator", userId);
        params.put("identity", identity);
        addSubscription(ApiClient.getInstance().create(TransApi.class).assignParticipatorIdentity(params),
                new ApiCallback<ApiResponse<Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> model) {
                        Boolean data = model.result;
                        // The server's Boolean is forwarded to onIdentitySet as is.
                        view.onIdentitySet(data);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showError(msg);
                        // On error the view also receives false, so it always gets an outcome.
                        view.onIdentitySet(false);
                    }

                    @Override
                    public void onFinish() {
                        view.hideLoading();
                    }
                });
    }
}
