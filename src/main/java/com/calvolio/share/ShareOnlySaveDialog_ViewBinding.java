/*
 * Attaches a debouncing click listener to the single share_qr_code view of a ShareOnlySaveDialog,
 * forwarding taps to its onClick, and detaches it again in unbind.
 */
package com.calvolio.share;

import com.calvolio.transOn.R;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareOnlySaveDialog_ViewBinding implements Unbinder {
  public ShareOnlySaveDialog target;

  public View viewShareQrCode;

  @UiThread
  public ShareOnlySaveDialog_ViewBinding(final ShareOnlySaveDialog target, View source) {
    this.target = target;

    View view;
    // Throws if share_qr_code is missing from the view.
    view = Utils.findRequiredView(source, R.id.share_qr_code, "method 'onClick'");
    viewShareQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound marker, so a second unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewShareQrCode.setOnClickListener(null);
    viewShareQrCode = null;
  }
}
