/*
 * Starts a QR and barcode scan screen from an Activity through the zbar QrManager library.
 * getInstance hands out one shared ScanUtil and points it at the calling Activity. startQr then
 * builds a QrConfig from that Activity's strings and fixed display settings and starts the scan,
 * which reports back through the caller's callback.
 */
package com.calvolio.transOn.utils;

import android.app.Activity;
import android.graphics.Color;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.calvolio.transOn.R;

import java.lang.ref.WeakReference;

public class ScanUtil {

    /**
     * Serves as both the source of the title and tip strings and the host Activity for the scan;
     * getInstance overwrites it on each call.
     */
    private Activity activity;
    private static ScanUtil instance = null;

    public ScanUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The shared instance scans from the Activity passed in the most recent call. The
     * public constructor still allows separate instances.
     */
    public static ScanUtil getInstance(Activity context) {
        if (instance == null) {
            synchronized (ScanUtil.class) {
                if (instance == null) {
                    WeakReference<Activity> weak = new WeakReference<>(context);
                    instance = new ScanUtil(weak.get());
                }
            }
        }
        // Runs on every call, including the first, so the shared instance always uses the Activity
        // from the latest call.
        instance.activity = context;
        return instance;
    }

    /**
     * activity must be non-null here, since its getString is called while the options are built;
     * the scan result reaches resultCallback through QrManager.
     */
    public void startQr(QrManager.OnScanResultCallback resultCallback) {
        QrConfig options = new QrConfig.Builder()
                .setDesText(activity.getString(R.string.qr_scan_tip))//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setNeedCrop(false)//裁剪
                .setCornerColor(Color.parseColor("#45d5e5"))//设置扫描框颜色
                .setLineColor(Color.parseColor("#45d5e5"))//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(1)//设置扫码类型
                .setScanViewType(1)//设置扫描框样式
                .setCustombarcodeformat(13)//自定义条码格式
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(false)//是否只识别框中内容(矩形时可选)
                .setTitleText(activity.getString(R.string.qr_qr_name))//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#ffffff"))//设置Title背景颜色
                .setTitleTextColor(Color.parseColor("#2d2f31"))//设置Title文字颜色
                .setShowZoom(false)//滑动二维码缩放
                .setAutoZoom(false)//自动缩放
                .setFingerZoom(true)//双指缩放
                .setDoubleEngine(false)//双引擎识别
                .setScreenOrientation(1)//设置屏幕方向
                .setOpenAlbumText("选择要识别的图片")//相册按钮文字
                .setLooperScan(false)//是否循环扫描
                .create();
        // init passes this call's options to the shared QrManager before the scan starts, so each
        // scan uses the settings built just above.
        QrManager.getInstance().init(options).startScan(activity, resultCallback);
    }
}
