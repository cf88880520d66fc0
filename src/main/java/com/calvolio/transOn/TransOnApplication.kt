/*
 * Application that sets the HTTP base address and starts OneKeyLoginManager, Agora, MobSDK,
 * Logger, WDApplication, RC and OpenInstall one after another from initCreat. RC and OpenInstall
 * both depend on whether the code is running in the app's main process.
 */
package com.calvolio.transOn

import android.content.Context
import android.text.TextUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.fm.openinstall.OpenInstall
import com.mob.MobSDK
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.calvolio.agora.openlive.AgoraApplication
import com.calvolio.corelib.app.BaseApplication
import com.calvolio.corelib.app.WDAppInfo
import com.calvolio.corelib.app.WDApplication
import com.calvolio.corelib.cloud.WDRCContext
import com.calvolio.corelib.http.RetrofitFactory
import com.calvolio.corelib.utils.XLog

/**
 * 翻译在线 Application
 */
class TransOnApplication : BaseApplication() {
    override fun initCreat() {
        RetrofitFactory.setBaseUrl("https://api.app.example/")
        initShanyan()


        val context: Context = this
        AgoraApplication.getInstance(context).initAgora()

        MobSDK.init(context)
        Logger.addLogAdapter(AndroidLogAdapter())
        WDApplication.initWDSDK(this)
        initRC()

        initOpenInstall()
    }

    private fun initShanyan() {
        val sdkAppId = "YOUR_SHANYAN_APP_ID";//闪验sdk后台获取的appId
        OneKeyLoginManager.getInstance().init(applicationContext, sdkAppId, object : InitListener {
            // The init outcome arrives through this callback and is only logged, with no other
            // handling.
            override fun getInitStatus(code: Int, result: String?) {
                XLog.e("initShanyan", "code:" + code + ", result:" + result)
            }
        })
    }

    private fun initRC() {
        val context = applicationContext
        val appInfo = context.applicationInfo
        if (appInfo != null) {
            val packageName = appInfo.packageName
            if (!TextUtils.isEmpty(packageName)) {
                val cur = WDAppInfo.getCurProcessName(context)
                // Passes true only when the current process name matches the package name,
                // ignoring case, which is the main process; nothing runs if applicationInfo is
                // null or the package name is empty.
                WDRCContext.getInstance().initRC(packageName.equals(cur, ignoreCase = true))
            }
        }
    }

    private fun initOpenInstall() {
        // The app's other processes skip this init.
        if (OpenInstall.isMainProcess(applicationContext)) {
            OpenInstall.init(applicationContext)
        }
    }
}
