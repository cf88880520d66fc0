/*
 * Builds request parameters for loading, listing, creating, updating and joining events. Each
 * method passes a TransApi call to the inherited request helper and routes the reply to
 * EventEditView. Each method fills its own HashMap of string values and leaves out optional keys
 * when their argument is a sentinel: -1 for an event id, 0 for a region, or empty text. Its
 * anonymous ApiCallback turns the loading indicator on or off and reports results or errors.
 * uploadCover is the one path here that does not use request: it uploads a local file and hands
 * the resulting URL back to the view with the caller's managed flag.
 */
package app.anycall;

import android.text.TextUtils;

import contract.EventEditView;

import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.event.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import api.TransApi;
import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import app.util.CommonUtils;
import app.util.FileUtils;

public class EventEditPresenter extends BasePresenter<EventEditView> {
    public EventEditPresenter(EventEditView view) {
        init();
        attachView(view);
    }

    /**
     * Looks up one event by id, by invitation code, or both. An eventId of -1 sends no id, and an
     * empty or null invitationCode is dropped. For example, (7, -1, "ABC") sends only userId=7 and
     * invitationCode=ABC.
     */
    public void loadEventByInvitation(int userId, int eventId, String invitationCode) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        if (eventId != -1) {
            options.put("eventId", String.valueOf(eventId));
        }
        if (!TextUtils.isEmpty(invitationCode)) {
            options.put("invitationCode", invitationCode);
        }
        // Loading is shown in onStart and hidden in onFinish. The EventDetail in model.result goes
        // to onEventLoaded, and a failure message goes to showError.
        request(ApiClient.getInstance().create(TransApi.class).getEventDetail(options), new ApiCallback<ApiResponse<EventDetail>>() {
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
            public void onSuccess(ApiResponse<EventDetail> model) {
                view.onEventLoaded(model.result);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Pages through the events the user has joined, passing pn and ps through unchanged.
     * validDeadline is added as the text "true" only when set, so false leaves the key out instead
     * of sending "false".
     */
    public void loadEventPages(int pageNum, int pageSize, int userId, boolean validDeadline) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("pn", String.valueOf(pageNum));
        options.put("ps", String.valueOf(pageSize));
        options.put("userId", String.valueOf(userId));
        if (validDeadline) {
            options.put("validDeadline", String.valueOf(validDeadline));
        }
        // There is no onStart override, so this call never shows the loading indicator; onFinish
        // only hides it. Failures use the list-style paths onNetError and showNetError rather than
        // showError.
        request(ApiClient.getInstance().create(TransApi.class).pageJoinedEvents(options), new ApiCallback<ApiResponse<PagesInfo<EventDetail>>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PagesInfo<EventDetail>> model) {
                view.onEventPagesLoaded(model.result);
            }

            @Override
            public void onNetError(int errId) {
                // super.onNetError runs first so the base callback's handling still happens before
                // the view receives the error id.
                super.onNetError(errId);
                view.onNetError(errId);
            }

            @Override
            public void onFail(String msg) {
                view.showNetError(msg);
            }
        });
    }

    /**
     * Title, cover, openingStart and openingDeadline are always put. Description and address are
     * left out when empty, and regionCode when it is 0. The two times are sent as their decimal
     * long text, so 90000 becomes "90000".
     */
    public void createEvent(int userId, String title, String cover, String description, int regionCode, long openingStart, long openingDeadline, String address) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("title", title);
        options.put("cover", cover);
        if (!TextUtils.isEmpty(description)) {
            options.put("description", description);
        }
        if (regionCode != 0) {
            options.put("regionCode", String.valueOf(regionCode));
        }
        options.put("openingStart", String.valueOf(openingStart));
        options.put("openingDeadline", String.valueOf(openingDeadline));
        if (!TextUtils.isEmpty(address)) {
            options.put("address", address);
        }
        request(ApiClient.getInstance().create(TransApi.class).createEvent(options), new ApiCallback<ApiResponse<EventDetail>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<EventDetail> model) {
                view.hideLoading();
                view.onEventSaved(model.result, true);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Takes the same parameters as createEvent plus an eventId that is always sent, and posts them
     * to modifyEvent. The optional-field rules (empty description or address, regionCode 0) match
     * createEvent, so the two maps must be changed together when a field is added.
     */
    public void updateEvent(int userId, int eventId, String title, String cover, String description, int regionCode, long openingStart, long openingDeadline, String address) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        options.put("eventId", String.valueOf(eventId));
        options.put("title", title);
        options.put("cover", cover);
        if (!TextUtils.isEmpty(description)) {
            options.put("description", description);
        }
        if (regionCode != 0) {
            options.put("regionCode", String.valueOf(regionCode));
        }
        options.put("openingStart", String.valueOf(openingStart));
        options.put("openingDeadline", String.valueOf(openingDeadline));
        if (!TextUtils.isEmpty(address)) {
            options.put("address", address);
        }
        request(ApiClient.getInstance().create(TransApi.class).modifyEvent(options), new ApiCallback<ApiResponse<EventDetail>>() {
            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<EventDetail> model) {
                view.hideLoading();
                view.onEventSaved(model.result, false);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Builds one option set and sends it to one of two endpoints. eventId -1, an empty
     * invitationCode and an empty remark are each omitted. managed is final because the anonymous
     * callbacks capture it and return it unchanged through onEventApplied.
     */
    public void applyToEvent(int userId, int eventId, String invitationCode, String remark, boolean asOrg, final boolean managed) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("userId", String.valueOf(userId));
        if (eventId != -1) {
            options.put("eventId", String.valueOf(eventId));
        }
        if (!TextUtils.isEmpty(invitationCode)) {
            options.put("invitationCode", invitationCode);
        }
        if (!TextUtils.isEmpty(remark)) {
            options.put("remark", remark);
        }
        // asOrg true sends the map to applyEventOrgJoin; false sends it to
        // applyEventParticipatorJoin.
        if (asOrg) {
            request(ApiClient.getInstance().create(TransApi.class).applyEventOrgJoin(options), new ApiCallback<ApiResponse<EventDetail>>() {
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
                public void onSuccess(ApiResponse<EventDetail> model) {
                    view.hideLoading();
                    view.onEventApplied(model.result, managed);
                }

                @Override
                public void onFail(String msg) {
                    view.showError(msg);
                }
            });
        } else {
            // This branch repeats the callback above except for the endpoint, so a change to one
            // callback needs the same change in the other.
            request(ApiClient.getInstance().create(TransApi.class).applyEventParticipatorJoin(options), new ApiCallback<ApiResponse<EventDetail>>() {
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
                public void onSuccess(ApiResponse<EventDetail> model) {
                    view.hideLoading();
                    view.onEventApplied(model.result, managed);
                }

                @Override
                public void onFail(String msg) {
                    view.showError(msg);
                }
            });
        }
    }

    /**
     * Resolves the path with FileUtils.getExistingFile. It stops early when no file comes back or
     * the file does not exist, hiding loading and showing the create_fail_no_cover string. This
     * method never shows loading itself; it only hides it on failure.
     */
    public void uploadCover(String filePath, final boolean managed) {
        File imageFile = FileUtils.getExistingFile(filePath);
        if (imageFile == null || !imageFile.exists()) {
            view.hideLoading();
            view.showError(view.getContext().getString(R.string.create_fail_no_cover));
            return;
        }

        // The upload name is the current time in milliseconds followed by "_cover", so a clock
        // value of 1234 gives "1234_cover".
        CommonUtils.uploadFile(imageFile, System.currentTimeMillis() + "_cover", new CommonUtils.ResultCallback() {
            @Override
            public void onError(int errCode, String msg) {
                // Error code 250 additionally calls onCoverUploadError before the usual steps; any
                // other code only hides loading and shows msg.
                if (errCode == 250) {
                    view.onCoverUploadError();
                }
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void onSuccess(String url) {
                // A null or empty URL is handled as a failure with the cover_upload_fail message.
                // On a non-empty URL loading is left visible, and the URL and managed flag go to
                // onCoverUploaded.
                if (!TextUtils.isEmpty(url)) {
                    view.onCoverUploaded(url, managed);
                } else {
                    view.hideLoading();
                    view.showError(view.getContext().getString(R.string.cover_upload_fail));
                }
            }
        });
    }
}
