/*
 * Assigns ProtocolActivity's mWebView from protocol_wv when bound, failing if the view is missing
 * or isn't a WebView. unbind clears the field and throws if it runs a second time.
 */
package com.calvolio.transOn.ui.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
    public ProtocolActivity target;

    public ProtocolActivity_ViewBinding(ProtocolActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.protocol_wv, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        ProtocolActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}
