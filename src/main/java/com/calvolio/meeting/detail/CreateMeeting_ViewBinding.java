/*
 * Looks up the create-meeting screen's views by resource id and stores them in CreateMeeting's
 * fields. It also wires eight clickable views so that every click reaches the activity's single
 * onClick(View). The constructor lets the base binding run first, then fills fields and attaches
 * listeners. unbind() reverses this: it nulls the activity's fields, detaches each listener, then
 * lets the base class release its own bindings, after which the activity must not use these
 * fields.
 */
package com.calvolio.meeting.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.meeting.R;

public class CreateMeeting_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind(); null afterwards marks the binding as cleared, so a second unbind()
   * throws instead of doing nothing.
   */
  private CreateMeeting target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind() can detach
   * their listeners after those fields are nulled; submit has no activity field and is reachable
   * only through its entry here.
   */
  private View coverAddClickView;
  private View coverEditClickView;
  private View titleClickView;
  private View introClickView;
  private View languageClickView;
  private View startTimeClickView;
  private View endTimeClickView;
  private View submitClickView;

  public CreateMeeting_ViewBinding(CreateMeeting target) {
    // Uses the window's decor view as the search root, so the layout must already be set;
    // otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public CreateMeeting_ViewBinding(final CreateMeeting target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted text only names the field in that message.
    target.coverLayout = Utils.findRequiredViewAsType(source, R.id.create_cover_rl, "field 'coverLayout'", RelativeLayout.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.create_cover, "field 'coverImg'", ImageView.class);
    // A view that is both a field and a click target is found once, then cast for the field, so
    // the field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.create_cover_add, "field 'coverAddImg' and method 'onClick'");
    target.coverAddImg = Utils.castView(view, R.id.create_cover_add, "field 'coverAddImg'", TextView.class);
    coverAddClickView = view;
    // The debouncing listener drops a second tap that arrives before the main thread re-enables
    // clicks after the first, so a quick double tap calls onClick once; the activity tells the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_cover_edit, "field 'coverEditImg' and method 'onClick'");
    target.coverEditImg = Utils.castView(view, R.id.create_cover_edit, "field 'coverEditImg'", ImageView.class);
    coverEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_title, "field 'titleText' and method 'onClick'");
    target.titleText = Utils.castView(view, R.id.create_title, "field 'titleText'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_intro, "field 'introText' and method 'onClick'");
    target.introText = Utils.castView(view, R.id.create_intro, "field 'introText'", TextView.class);
    introClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_language, "field 'languageText' and method 'onClick'");
    target.languageText = Utils.castView(view, R.id.create_language, "field 'languageText'", TextView.class);
    languageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_start_time, "field 'startTimeText' and method 'onClick'");
    target.startTimeText = Utils.castView(view, R.id.create_start_time, "field 'startTimeText'", TextView.class);
    startTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_end_time, "field 'endTimeText' and method 'onClick'");
    target.endTimeText = Utils.castView(view, R.id.create_end_time, "field 'endTimeText'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password box and both switches are bound as fields only, with no click listener, so
    // unbind() just nulls them.
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.create_pwd, "field 'pwdEdit'", EditText.class);
    target.pwdBtn = Utils.findRequiredViewAsType(source, R.id.create_pwd_sb, "field 'pwdBtn'", SwitchButton.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.create_check_sb, "field 'checkBtn'", SwitchButton.class);
    // Submit is bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.create_submit, "method 'onClick'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMeeting target = this.target;
    // A repeat call stops here rather than dereferencing listener views the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverLayout = null;
    target.coverImg = null;
    target.coverAddImg = null;
    target.coverEditImg = null;
    target.titleText = null;
    target.introText = null;
    target.languageText = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.pwdEdit = null;
    target.pwdBtn = null;
    target.checkBtn = null;

    // Removing each anonymous listener, which captures the activity, stops these views from
    // keeping it reachable.
    coverAddClickView.setOnClickListener(null);
    coverAddClickView = null;
    coverEditClickView.setOnClickListener(null);
    coverEditClickView = null;
    titleClickView.setOnClickListener(null);
    titleClickView = null;
    introClickView.setOnClickListener(null);
    introClickView = null;
    languageClickView.setOnClickListener(null);
    languageClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;

    super.unbind();
  }
}
