/*
 * Drives the conference create and edit screens through the TransApi service: pre-creation data,
 * custom tags, display categories, ticket pages, publishing or saving a conference, cover upload
 * and a state toggle. Each request is built from the arguments and handed to the inherited
 * subscribe with an ApiCallback. The callback maps the outcome to ConferenceView calls, usually
 * showLoading in onStart, hideLoading in onComplete, and an error or result method in between.
 * createConference and updateConference build the same parameter map and differ only in endpoint
 * and in the view method that receives the result. uploadCover uses a separate upload helper
 * instead of subscribe.
 */
package app.presenter;

import android.text.TextUtils;

import api.TransApi;
import app.ui.view.ConferenceView;
import app.util.CommonUtils;
import app.util.FileUtils;
import base.BasePresenter;
import com.calvolio.corelib.entity.agenda.PreCreateResult;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.my.MeetCreatReq;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.ticket.TicketRsp;
import com.calvolio.meeting.R;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferencePresenter extends BasePresenter<ConferenceView> {

    public ConferencePresenter(ConferenceView view) {
        initModel();
        attachView(view);
    }

    /**
     * Fetches pre-creation data for userId and passes the result to showPreCreateResult.
     */
    public void preCreateConference(int userId) {
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .preCreateConference(userId), new ApiCallback<ApiResponse<PreCreateResult>>() {
            @Override
            public void onStart() {
                // super.onStart() runs first so the base callback's start handling happens before
                // loading is shown.
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
                // A failure is reported twice: once as a general error message and once through
                // showLoadFailure.
                view.showLoadFailure(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PreCreateResult> response) {
                view.showPreCreateResult(response.result);
            }
        });
    }

    /**
     * 添加自定义标签
     */
    public void addCustomTag(int userId, int conferenceId, String tag) {
        // All values are sent as strings. String.valueOf turns a null tag into the text "null"
        // rather than leaving the key out.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("conferenceId", String.valueOf(conferenceId));
        params.put("customTag", String.valueOf(tag));
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .createConferenceTag(params), new ApiCallback<ApiResponse<Display>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showConferenceMessage(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onNetError(int code) {
                // Network failures show a fixed "net error" text through showConferenceMessage,
                // the same channel used for server errors.
                view.showConferenceMessage("net error");
            }

            @Override
            public void onSuccess(ApiResponse<Display> response) {
                // The Display returned by the server is handed to showConferenceBanner.
                view.showConferenceBanner(response.result);
            }
        });
    }

    /**
     * Loads the session category list with the loading indicator shown and passes the list
     * unchanged to showConferenceDisplays.
     */
    public void loadDisplays() {
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .getSessionCategories(), new ApiCallback<ApiResponse<List<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<Display>> response) {
                view.showConferenceDisplays(response.result);
            }
        });
    }

    /**
     * Requests the conference's ticket page by userId and conferenceId. No loading indicator is
     * shown or hidden, and server and network failures both end in onTicketsLoadFailed.
     */
    public void loadPagedTickets(int pn, int ps, int userId, int conferenceId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("conferenceId", String.valueOf(conferenceId));
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .pageConferenceTickets(params), new ApiCallback<ApiResponse<PagesInfo<TicketRsp>>>() {
            @Override
            public void onError(String message) {
                view.onTicketsLoadFailed();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError(int code) {
                view.onTicketsLoadFailed();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<TicketRsp>> response) {
                view.showTicketPage(response.result);
            }
        });
    }

    /**
     * Builds the publish request from req. Numeric fields are converted with String.valueOf, while
     * title, cover, sponsors and tickets are put as given, with no emptiness check. address,
     * description and categoryId are added, as location, description and category, only when
     * non-empty. For example, an empty address sends no location key at all.
     */
    public void createConference(final MeetCreatReq req) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(req.userId));
        params.put("conferenceId", String.valueOf(req.conferenceId));
        params.put("title", req.title);
        params.put("cover", req.cover);
        params.put("organizerType", String.valueOf(req.organizerType));
        params.put("openingStart", String.valueOf(req.openingStart));
        params.put("openingDeadline", String.valueOf(req.openingDeadline));
        params.put("mode", String.valueOf(req.mode));
        if (!TextUtils.isEmpty(req.address)) {
            params.put("location", req.address);
        }
        if (!TextUtils.isEmpty(req.description)) {
            params.put("description", req.description);
        }
        params.put("sponsors", req.sponsors);
        if (!TextUtils.isEmpty(req.categoryId)) {
            params.put("category", req.categoryId);
        }
        params.put("audit", String.valueOf(req.audit));
        params.put("informationCollection", String.valueOf(req.informationCollection));
        params.put("tickets", req.tickets);
        params.put("ticketManagement", String.valueOf(req.ticketManagement));
        // Tags are sent only when informationCollection is 1. Any other value, such as 0, leaves
        // both tags and optTags out of the request.
        if (req.informationCollection == 1) {
            params.put("tags", req.tags);
            params.put("optTags", req.optTags);
        }
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .publishConference(params), new ApiCallback<ApiResponse<ConferenceDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ConferenceDetail> response) {
                // req is final so the callback can still read req.mode when the response arrives;
                // the view receives it together with the new detail.
                view.showConferenceStatus(response.result, req.mode);
            }
        });
    }

    /**
     * Builds exactly the same parameter map as createConference but posts it to saveConference.
     * The returned detail goes to showConferenceDetail, without the mode. A key added to one map
     * usually has to be added to the other as well.
     */
    public void updateConference(final MeetCreatReq req) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(req.userId));
        params.put("conferenceId", String.valueOf(req.conferenceId));
        params.put("title", req.title);
        params.put("cover", req.cover);
        params.put("organizerType", String.valueOf(req.organizerType));
        params.put("openingStart", String.valueOf(req.openingStart));
        params.put("openingDeadline", String.valueOf(req.openingDeadline));
        params.put("mode", String.valueOf(req.mode));
        if (!TextUtils.isEmpty(req.address)) {
            params.put("location", req.address);
        }
        if (!TextUtils.isEmpty(req.description)) {
            params.put("description", req.description);
        }
        params.put("sponsors", req.sponsors);
        if (!TextUtils.isEmpty(req.categoryId)) {
            params.put("category", req.categoryId);
        }
        params.put("audit", String.valueOf(req.audit));
        params.put("informationCollection", String.valueOf(req.informationCollection));
        params.put("tickets", req.tickets);
        params.put("ticketManagement", String.valueOf(req.ticketManagement));
        if (req.informationCollection == 1) {
            params.put("tags", req.tags);
            params.put("optTags", req.optTags);
        }
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .saveConference(params), new ApiCallback<ApiResponse<ConferenceDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ConferenceDetail> response) {
                view.showConferenceDetail(response.result);
            }
        });
    }

    /**
     * Does not call showLoading itself, yet every failure path calls hideLoading, so callers show
     * loading before calling it. The remote name is the current time in milliseconds followed by
     * "_cover", which gives each upload a different name unless two start in the same millisecond.
     */
    public void uploadCover(String mPath) {
        //上传封面
        File file = FileUtils.getExistingFile(mPath);
        // A null or non-existent file skips the upload entirely and reports the missing-cover
        // message.
        if (file != null && file.exists()) {
            CommonUtils.uploadFile(file, System.currentTimeMillis() + "_" + "cover", new CommonUtils.ResultCallback() {
                @Override
                public void onError(int errorId, String error) {
                    // Only error id 250 also calls onCoverUploadError. Every error hides loading
                    // and shows the message.
                    if (errorId == 250) {
                        view.onCoverUploadError();
                    }
                    view.hideLoading();
                    view.showError(error);
                }

                @Override
                public void onSuccess(String path) {
                    // A non-empty returned path is handed to onCoverUploaded, and loading
                    // stays shown. An empty path counts as a failed upload.
                    if (!TextUtils.isEmpty(path)) {
                        view.onCoverUploaded(path);
                    } else {
                        view.hideLoading();
                        view.showError(view.getContext().getString(R.string.cover_upload_fail));
                    }
                }
            });
        } else {
            view.hideLoading();
            view.showError(view.getContext().getString(R.string.create_fail_no_cover));
        }
    }

    /**
     * Sends userId and conferenceId to removeConferenceAgenda. state is not part of the request;
     * it is passed back to showConferenceToggle together with the server's Boolean result.
     */
    public void updateConferenceState(int userId, int conferenceId, int state) {
        subscribe(ApiClient.getInstance()
                .create(TransApi.class)
                .removeConferenceAgenda(userId, conferenceId), new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                view.showConferenceToggle(response.result, state);
            }
        });
    }
}
