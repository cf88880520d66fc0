/*
 * Seven callbacks the language dialog must implement: language lists flagged native or not, the
 * native-language save result, SLP choices, call start, order polling, call finish with a deletion
 * flag, and failed requests with their message.
 */
package contract;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.OrderPollingRsp;
import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;

import java.util.ArrayList;

import base.BaseView;

/**
 * What app.anycall.EventLangPresenter calls on the any-call language dialog, EventLangDialog.
 */
public interface EventLangView extends BaseView {

    void onLanguagesLoaded(ArrayList<Display> langs, boolean nativeLang);

    void onNativeLanguageSaved(boolean result, Display display);

    void onSlpChoicesLoaded(SlpChoicesAnycallRsp data);

    void onCallStarted(CallingResult obj);

    void onOrderPolled(OrderPollingRsp obj);

    void onCallFinished(CallingResult obj, boolean del);

    void onRequestFailed(String msg);
}
