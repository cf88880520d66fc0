/*
 * Binds the views of the member configuration screen into fields of a MemConfigActivity and routes
 * clicks on five of them to its single onClick method. The constructor looks up each view in the
 * source layout and assigns the avatar, name, both switches, translation layout and language list
 * to the activity. It also keeps the clickable views in this object's own fields. unbind may run
 * once after construction: it nulls the activity's fields and uses the kept references to detach
 * the click listeners.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.meeting.R;

/**
 * Kept until unbind so that a second unbind can be detected. The five View fields exist only so
 * unbind can reach the clickable views again.
 */
public class MemConfigActivity_ViewBinding implements Unbinder {
  public MemConfigActivity target;

  public View viewAdmin;

  public View viewTrans;

  public View viewBack;

  public View viewEdit;

  public View viewSendMsg;

  public MemConfigActivity_ViewBinding(final MemConfigActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, if the id is missing from the layout or
    // the view has another type. A layout change that drops one of these ids therefore fails at
    // bind time.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    // The admin switch is both a field and a click source. It is found once as a plain View, then
    // cast, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.sb_admin, "field 'adminBtn' and method 'onClick'");
    target.adminBtn = Utils.castView(view, R.id.sb_admin, "field 'adminBtn'", SwitchButton.class);
    viewAdmin = view;
    // Every listener forwards to the one onClick, which must tell the sources apart by the clicked
    // view's id. The debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_trans, "field 'transBtn' and method 'onClick'");
    target.transBtn = Utils.castView(view, R.id.sb_trans, "field 'transBtn'", SwitchButton.class);
    viewTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.transLayout = Utils.findRequiredViewAsType(source, R.id.rl_trans, "field 'transLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lang, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "method 'onClick'");
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MemConfigActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail here instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.nameText = null;
    target.adminBtn = null;
    target.transBtn = null;
    target.transLayout = null;
    target.recyclerView = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    viewAdmin.setOnClickListener(null);
    viewAdmin = null;
    viewTrans.setOnClickListener(null);
    viewTrans = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
