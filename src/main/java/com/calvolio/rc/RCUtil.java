/*
 * Sets up the Rong IM client for the app through one shared instance. initRongIM, when its flag is
 * true, runs initPushConfig and then initializes RongIMClient with the stored context.
 * registerMessageTypes, under its own flag, refills the shared messageTypes list with the app's
 * custom MessageContent classes and registers them with the SDK in one call. The nested receiver
 * class handles push callbacks for arrival, click and third-party push state. Each of these
 * callbacks only logs, and the two notification callbacks return false.
 */
package com.calvolio.rc;

import android.content.Context;

import com.calvolio.rc.cloud.messages.WDBMSpMsg;
import com.calvolio.rc.cloud.messages.WDCATTResponse;
import com.calvolio.rc.cloud.messages.WDCOARNotify;
import com.calvolio.rc.cloud.messages.WDCOSCGNotify;
import com.calvolio.rc.cloud.messages.WDCPJGNotify;
import com.calvolio.rc.cloud.messages.WDCPKONotify;
import com.calvolio.rc.cloud.messages.WDCTAResponse;
import com.calvolio.rc.cloud.messages.WDCTIRequest;
import com.calvolio.rc.cloud.messages.WDConferenceApplication;
import com.calvolio.rc.cloud.messages.WDConferenceAuditPass;
import com.calvolio.rc.cloud.messages.WDConferenceDSNotify;
import com.calvolio.rc.cloud.messages.WDConferenceRNotify;
import com.calvolio.rc.cloud.messages.WDConferenceSNotify;
import com.calvolio.rc.cloud.messages.WDConferenceSSNotify;
import com.calvolio.rc.cloud.messages.WDCustomerMessage;
import com.calvolio.rc.cloud.messages.WDEventTIAccept;
import com.calvolio.rc.cloud.messages.WDEventTIRequest;
import com.calvolio.rc.cloud.messages.WDMeetingADJNotify;
import com.calvolio.rc.cloud.messages.WDMeetingRNotify;
import com.calvolio.rc.cloud.messages.WDMeetingSNotify;
import com.calvolio.rc.cloud.messages.WDMeetingSystemUnifyMessage;
import com.calvolio.rc.cloud.messages.WDNormalMessage;
import com.calvolio.rc.cloud.messages.WDOrgCPRRequest;
import com.calvolio.rc.cloud.messages.WDOrgCR4CResponse;
import com.calvolio.rc.cloud.messages.WDOrgCR4PResponse;
import com.calvolio.rc.cloud.messages.WDOrgPJRequest;
import com.calvolio.rc.cloud.messages.WDOrgPJResponse;
import com.calvolio.rc.cloud.messages.WDOrgResponse;
import com.calvolio.rc.cloud.messages.WDOrgTJAAudit;
import com.calvolio.rc.cloud.messages.WDOrgTJAAuditCreator;
import com.calvolio.rc.cloud.messages.WDOrgTransInviteRequest;
import com.calvolio.rc.cloud.messages.WDOrgTransJoinRequest;
import com.calvolio.rc.cloud.messages.WDSPCCRequest;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;
import com.calvolio.rc.cloud.messages.WDSPCPRequest;
import com.calvolio.rc.cloud.messages.WDSessionLPKNotifyMsg;
import com.calvolio.rc.cloud.messages.WDSessionOARNotify;
import com.calvolio.rc.cloud.messages.WDSessionOptStatusChangedGroupNotify;
import com.calvolio.rc.cloud.messages.WDSessionPKONotify;
import com.calvolio.rc.cloud.messages.WDSessionParticipatorJoinedGroupNotify;
import com.calvolio.rc.cloud.messages.WDSessionReminderNotify;
import com.calvolio.rc.cloud.messages.WDSessionScheduleNotify;
import com.calvolio.rc.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.rc.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.rc.cloud.messages.WDSlcRecruitInviteNotify;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import app.util.LogUtils;

/**
 * Desc: 融云 util
 */
public class RCUtil {

    /**
     * Set once by the constructor and passed to RongIMClient.init; with the singleton, it is the
     * context from the first getInstance call.
     */
    public Context context;
    /**
     * volatile so the double-checked locking in getInstance cannot let another thread see a
     * reference to an object that is not fully constructed.
     */
    public static volatile RCUtil instance;
    /**
     * 列表自定义消息要放在这
     */
    public List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();

    public RCUtil(Context appContext) {
        context = appContext;
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one. Only the first call's
     * appContext is used: a later call passing a different context still gets the instance holding
     * the first.
     */
    public static RCUtil getInstance(Context appContext) {
        if (instance == null) {
            synchronized (RCUtil.class) {
                if (instance == null) {
                    instance = new RCUtil(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化融云
     *
     * @param isRcIMInit 是否初始化融云
     */
    public void initRongIM(boolean isRcIMInit) {
        // With false, neither push config nor SDK init runs, and this method leaves the client
        // uninitialized.
        if (isRcIMInit) {
            // Push config is only set when both isRcIMInit and AppConfig.isEnabled() are true.
            // The SDK reads it at init, so it is set first.
            //设置订阅集成推送
            initPushConfig(AppConfig.isEnabled());
            RongIMClient.init(context, "YOUR_RONG_APP_KEY", true);
        }
    }

    /**
     * 订阅集成推送
     *
     * @param isEnable 是否允许通知
     */
    public final void initPushConfig(boolean isEnable) {
        // With false nothing is set here, so any later SDK init runs without a push config from
        // this class.
        if (isEnable) {
            PushConfig.Builder preBuilder = new PushConfig.Builder();
            // One channel is switched off while the next three are switched on; the two keyed
            // channels take their credentials as id/key and key/secret pairs.
            preBuilder.enableHWPush(false);
            preBuilder.enableVivoPush(true);
            preBuilder.enableMiPush("YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
            preBuilder.enableOppoPush("YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET");
            // The builder's settings only take effect once the built config is handed to
            // RongPushClient here.
            RongPushClient.setPushConfig(preBuilder.build());
        }
    }

    /**
     * 注册自定义消息类型
     */
    public void registerMessageTypes(boolean isRcIMInit) {
        // With false the list is left untouched, so on a fresh instance it stays empty and nothing
        // is registered.
        if (isRcIMInit) {
            try {
                // Clearing first makes repeat calls on the shared instance rebuild the list rather
                // than append another copy of every class.
                messageTypes.clear();

                // Each class added must extend MessageContent, which the list's element type
                // checks at compile time; new custom message classes belong in this block, before
                // registration.
                messageTypes.add(WDNormalMessage.class);
                messageTypes.add(WDSessionReminderNotify.class);
                messageTypes.add(WDSessionScheduleNotify.class);

                messageTypes.add(WDConferenceRNotify.class);
                messageTypes.add(WDConferenceSNotify.class);
                messageTypes.add(WDConferenceSSNotify.class);
                messageTypes.add(WDConferenceDSNotify.class);
                messageTypes.add(WDMeetingRNotify.class);
                messageTypes.add(WDMeetingSNotify.class);
                messageTypes.add(WDMeetingSystemUnifyMessage.class);

                messageTypes.add(WDOrgTransInviteRequest.class);
                messageTypes.add(WDSessionTransInviteRequest.class);
                messageTypes.add(WDSessionTransAcceptResponse.class);

                messageTypes.add(WDOrgTransJoinRequest.class);
                messageTypes.add(WDOrgTJAAudit.class);
                messageTypes.add(WDOrgTJAAuditCreator.class);

                messageTypes.add(WDSessionPKONotify.class);
                messageTypes.add(WDSessionOARNotify.class);

                messageTypes.add(WDSessionOptStatusChangedGroupNotify.class);
                messageTypes.add(WDSessionParticipatorJoinedGroupNotify.class);

                messageTypes.add(WDOrgResponse.class);

                messageTypes.add(WDOrgPJRequest.class);
                messageTypes.add(WDOrgPJResponse.class);
                messageTypes.add(WDOrgCPRRequest.class);
                messageTypes.add(WDOrgCR4CResponse.class);
                messageTypes.add(WDOrgCR4PResponse.class);

                messageTypes.add(WDEventTIRequest.class);
                messageTypes.add(WDEventTIAccept.class);

                messageTypes.add(WDSPCPRequest.class);
                messageTypes.add(WDSPCCRequest.class);
                messageTypes.add(WDSPCGResponse.class);

                messageTypes.add(WDCPJGNotify.class);
                messageTypes.add(WDCOSCGNotify.class);
                messageTypes.add(WDCTIRequest.class);
                messageTypes.add(WDCTAResponse.class);
                messageTypes.add(WDCPKONotify.class);
                messageTypes.add(WDCOARNotify.class);
                messageTypes.add(WDCATTResponse.class);

                messageTypes.add(WDMeetingADJNotify.class);

                messageTypes.add(WDSessionLPKNotifyMsg.class);

                messageTypes.add(WDSessionLPKNotifyMsg.class);

                messageTypes.add(WDConferenceAuditPass.class);
                messageTypes.add(WDConferenceApplication.class);

                messageTypes.add(WDBMSpMsg.class);
                messageTypes.add(WDCustomerMessage.class);

                messageTypes.add(WDSlcRecruitInviteNotify.class);

                // Registration happens once, with the complete list, and only after every add
                // above has run.
                RongIMClient.registerMessageType(messageTypes);
            } catch (Exception e) {
                // The exception is only printed and the method returns normally; messageTypes
                // keeps whatever was added before the failure, and nothing is registered if the
                // failure came before the register call.
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义推送服务
     */
    public static class WDRCPushNotificationReceiver extends PushMessageReceiver {
        /**
         * Logs the arrived push's object name at error level under tag hdl and returns false;
         * pushNotificationMessage must be non-null, since getObjectName is called on it.
         */
        @Override
        public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
            LogUtils.logErrorWithTag("hdl", "#onReceivePushMessage# 2onReceived-onPushMessageArrive:" + pushNotificationMessage.getObjectName());

            return false;
        }

        /**
         * A click is only logged at debug level; the arguments are not read and false is returned.
         */
        @Override
        public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
            LogUtils.logDebugWithTag("hdl", "PushMessageReceiver onNotificationMessageClicked");

            return false;
        }

        /**
         * Logs the push type name, action and result code together; pushType must be non-null
         * because getName is called on it.
         */
        @Override
        public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
            LogUtils.logDebugWithTag("hdl:", "onThirdPartyPushState pushType=" + pushType.getName() + ";action=" + action + ";resultCode=" + resultCode);
        }
    }
}
