/*
 * Binds the profile views of a MemberInfoActivity and sends clicks on the back image and the chat
 * text to its onClick, which decides by view id. The two clickable views are kept here so unbind
 * can detach their listeners after clearing the activity's seven bound fields. unbind may run
 * once; a second call throws. Required lookups fail at construction when an id is missing or has
 * another view type, and they report the quoted field or method name.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  public MemberInfoActivity target;

  public View viewBack;

  public View viewChat;

  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImage'", ImageView.class);
    // iv_back is both a bound field and a click source, so one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImage' and method 'onClick'");
    target.backImage = Utils.castView(view, R.id.iv_back, "field 'backImage'", ImageView.class);
    viewBack = view;
    // Both listeners forward to the same onClick, which switches on the clicked view's id. The
    // debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.countryText = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'countryText'", TextView.class);
    target.langText = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'langText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind stops here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.backImage = null;
    target.avatarImage = null;
    target.nameText = null;
    target.countryText = null;
    target.langText = null;
    target.descText = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners, and with them
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
  }
}
