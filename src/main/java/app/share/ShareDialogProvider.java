/*
 * Declares an ARouter provider that shows a share dialog for a WDShareBean in a given scope, using
 * the caller's FragmentManager and Context.
 */
package app.share;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvolio.corelib.entity.share.WDShareBean;

public interface ShareDialogProvider extends IProvider {

    /**
     * Show share dialog
     */
    void showShare(WDShareBean shareBean, String scope, FragmentManager fragmentManager, Context context, boolean isAltFlagFirst, boolean isCFE);
}
