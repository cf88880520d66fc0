/*
 * Loads and changes the current user's language pages through TransApi and pushes each result to
 * an attached LngPageView. The user id is read once in the constructor and kept in userId, so
 * every request built afterwards carries that same id, even if the signed-in user changes. The two
 * paged loaders, loadOperatedPages and loadPages, take a showProgress flag that decides whether
 * the view gets loading and error feedback. loadPagesByOrg shows no loading state at all. The
 * remaining calls act on a single page by id and pass the server's Boolean result to the view.
 */
package app.presenter2;

import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import app.view.LngPageView;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;

/**
 * LngPage presenter
 */

public class LngPagePresenter extends BasePresenter<LngPageView> {

    //用户id
    public int userId;

    public LngPagePresenter(LngPageView view) {
        init();
        attachView(view);
        // getUserInfo() is dereferenced directly, so this presenter can only be built once user
        // info is available; from then on the id stays fixed for the presenter's lifetime.
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * 获取已经操作点亮的网页（授权页面）
     */
    public void loadOperatedPages(int pn, int ps, final boolean showProgress) {
        // pn is the page number and ps the page size, both sent as decimal strings; operationType
        // is fixed at "0" here, while loadPages calls another endpoint and sends no operationType.
        Map<String, String> parameters = new HashMap<>();
        //页码
        parameters.put("pn", String.valueOf(pn));
        //每页条数
        parameters.put("ps", String.valueOf(ps));
        //操作类型
        parameters.put("operationType", "0");
        parameters.put("userId", userId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageSlps(parameters), new ApiCallback<ApiResponse<PagesInfo<LngPageDetailsRsp>>>() {
            @Override
            public void onStart() {
                super.onStart();
                // When showProgress is false no loading indicator is shown, and onFinish checks
                // the same flag so that show and hide stay paired.
                if (showProgress) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Unlike loadPages, failure messages here are toasted whatever showProgress is.
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                if (showProgress) {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(int code) {
                // When showProgress is false the error code is dropped entirely: neither the base
                // onError nor showErrorCode runs.
                if (showProgress) {
                    super.onError(code);
                    view.showErrorCode(code);
                }
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<LngPageDetailsRsp>> response) {
                // Results of this call go to showLngPageDetails, while loadPages delivers to
                // showMoreLngPageDetails, so the view receives the two lists through separate
                // methods.
                view.showLngPageDetails(response.result);
            }
        });
    }

    /**
     * 可点亮语言授权页面
     */
    public void loadPages(int pn, int ps, final boolean showProgress) {
        Map<String, String> parameters = new HashMap<>();
        //页码
        parameters.put("pn", String.valueOf(pn));
        //每页条数
        parameters.put("ps", String.valueOf(ps));
        parameters.put("userId", userId + "");
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageSlpPendingReceives(parameters), new ApiCallback<ApiResponse<PagesInfo<LngPageDetailsRsp>>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (showProgress) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Here the failure toast is gated by showProgress as well, so a quiet load that
                // fails shows no message at all.
                if (showProgress) {
                    view.showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (showProgress) {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(int code) {
                if (showProgress) {
                    super.onError(code);
                    view.showErrorCode(code);
                }
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<LngPageDetailsRsp>> response) {
                view.showMoreLngPageDetails(response.result);
            }
        });
    }

    /**
     * 获取当前用户所在机构下的所有点亮的网页（授权页面）
     */
    public void loadPagesByOrg(int pn, int ps, int orgId,int queryType) {
        Map<String, String> parameters = new HashMap<>();
        //页码
        parameters.put("pn", String.valueOf(pn));
        //每页条数
        parameters.put("ps", String.valueOf(ps));
        parameters.put("userId", userId + "");
        //机构id
        parameters.put("orgId", orgId + "");
        //查询类型
        parameters.put("queryType", queryType + "");
        // Uses the same paging keys as the other loaders, plus orgId and queryType passed through
        // as given; the result is a PagesInfo of LngPageByUserRsp rather than LngPageDetailsRsp.
        addSubscription(ApiClient.getInstance().create(TransApi.class).pageUserSlpOrders(parameters), new ApiCallback<ApiResponse<PagesInfo<LngPageByUserRsp>>>() {
            @Override
            public void onStart() {
                // No loading indicator is shown for this call, and the empty onFinish below
                // matches that by hiding nothing.
                super.onStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<LngPageByUserRsp>> response) {
                view.showUserLngPages(response.result);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 关注（点亮）网站
     */
    public void followPage(String slpId) {
        Map<String, String> map = new HashMap<>();
        //用户ID
        map.put("userId", userId + "");
        //可点亮网站ID
        map.put("slpId", slpId + "");
        // slpId is sent under its own name here, while loadPageDetail and bindPageToOrg send their
        // page ids under "slpuId".
        addSubscription(ApiClient.getInstance()
                .create(TransApi.class)
                .receiveSlpForH5(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                // The Boolean result is passed on as is; the presenter does not check it.
                view.onPageReceived(response.result);
            }
        });
    }

    /**
     * 用户点亮的网页详情
     */
    public void loadPageDetail(String slpId) {
        // The slpId argument is sent under the "slpuId" key, the same key bindPageToOrg uses for
        // its pageId.
        Map<String, String> parameters = new HashMap<>();
        //用户id
        parameters.put("userId", userId + "");
        //用户点亮的网页id
        parameters.put("slpuId", slpId);
        addSubscription(ApiClient.getInstance().create(TransApi.class).getUserSlpDetail(parameters), new ApiCallback<ApiResponse<LngPageDetailsByUserRsp>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<LngPageDetailsByUserRsp> response) {
                view.showUserLngPageDetail(response.result);
            }
        });
    }

    /**
     * 点亮绑定网站和当前所在机构
     */
    public void bindPageToOrg(String pageId, int orgId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("slpuId", pageId + "");
        map.put("orgId", orgId + "");
        // Binds the page to the organization given by orgId; the Boolean result goes to
        // onPageBound unchecked, and error codes go through the base handling and then to the
        // view.
        addSubscription(ApiClient.getInstance().create(TransApi.class).activateUserSlp(map), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                view.showErrorCode(code);
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.onPageBound(response.result);
            }
        });
    }
}
