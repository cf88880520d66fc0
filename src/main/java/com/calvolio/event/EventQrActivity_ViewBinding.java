/*
 * Finds the eleven ButterKnife-bound views of the QR screen in the inflated layout and stores them
 * on the activity's fields. Each lookup is required, so a missing or wrongly typed view fails at
 * bind time with the field name in the message. unbind clears the same eleven fields.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class EventQrActivity_ViewBinding implements Unbinder {
    public EventQrActivity target;

    public EventQrActivity_ViewBinding(EventQrActivity target, View source) {
        this.target = target;

        // codeText and codeCopyText are not bound here; the activity finds them itself in
        // initView.
        target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topLayout'", RelativeLayout.class);
        target.coverBgImage = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'coverBgImage'", ImageView.class);
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverImage'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
        target.qrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'qrImage'", ImageView.class);
        target.mTVQrTips = Utils.findRequiredViewAsType(source, R.id.tv_qr_tips, "field 'mTVQrTips'", TextView.class);
        target.mTVQrTipsByOrg = Utils.findRequiredViewAsType(source, R.id.tv_qr_tips_by_org, "field 'mTVQrTipsByOrg'", TextView.class);
        target.ivBy = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBy'", ImageView.class);
        target.ivCoverCiv = Utils.findRequiredViewAsType(source, R.id.iv_cover_cic, "field 'ivCoverCiv'", ImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'contentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EventQrActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views of the bound layout.
        target.mTvTopTitle = null;
        target.topLayout = null;
        target.coverBgImage = null;
        target.coverImage = null;
        target.titleText = null;
        target.qrImage = null;
        target.mTVQrTips = null;
        target.mTVQrTipsByOrg = null;
        target.ivBy = null;
        target.ivCoverCiv = null;
        target.contentLayout = null;
    }
}
