/*
 * Declares the share actions as an ARouter provider, so callers can reach a share implementation
 * through the router without depending on it. Each method takes the content as a WDShareBean, and
 * the video variants also take a module number.
 */
package com.calvolio.corelib.iprovider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvolio.corelib.entity.share.WDShareBean;
import com.calvolio.corelib.entity.share.WDShareMsgInfo;

/**
 * share model Interface
 */
public interface WDShareIProvider extends IProvider {

    /**
     * 新分享
     */
    void showShare(WDShareBean shareBean, String isFrom, FragmentManager frgManager, Context context, String codeUrl, WDShareMsgInfo msgInfo);

    void showShareVideo(WDShareBean shareBean, int videoModule);

    void showShareShortvd(WDShareBean shareBean, int videoModule, Context context, String codeUrl, WDShareMsgInfo msgInfo);
}
