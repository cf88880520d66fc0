/*
 * Connects SessionQrActivity's annotated view fields and its long-click handler to views found
 * under the given root, and clears all of them again in unbind.
 */
package com.calvolio.meeting.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.meeting.R;

public class SessionQrActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SessionQrActivity target;

    /**
     * Kept so that unbind can remove the long-click listener from the save view.
     */
    private View view7f0b0350;

    @UiThread
    public SessionQrActivity_ViewBinding(SessionQrActivity target) {
        // Uses the whole window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SessionQrActivity_ViewBinding(final SessionQrActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the field name is included in the error message.
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverImage'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
        target.qrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'qrImage'", ImageView.class);

        view7f0b0350 = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveQr'");
        view7f0b0350.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.onSaveQr(p0);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void unbind() {
        SessionQrActivity target = this.target;
        // A second unbind throws here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverImage = null;
        target.titleText = null;
        target.qrImage = null;

        view7f0b0350.setOnLongClickListener(null);
        view7f0b0350 = null;

        super.unbind();
    }
}
