/*
 * Binds MeetingIntroActivity's views and click handlers from a layout root, and releases them
 * again. The constructor looks up each required view by id, assigns it to the activity's fields,
 * and routes clicks on the apply and back views to the activity's onClick. unbind undoes all of
 * this and may run only once per binding.
 */
package com.calvolio.meeting.intro;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.meeting.R;

public class MeetingIntroActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MeetingIntroActivity target;

  private View view2131427644;

  private View view2131427641;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set.
   */
  public MeetingIntroActivity_ViewBinding(MeetingIntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetingIntroActivity_ViewBinding(final MeetingIntroActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has a
    // different type.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.meeting_cover, "field 'coverImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.meeting_title, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.meeting_time, "field 'timeText'", TextView.class);
    target.despText = Utils.findRequiredViewAsType(source, R.id.meeting_desp, "field 'despText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.meeting_rv, "field 'recyclerView'", RecyclerView.class);
    target.applyMarkEdit = Utils.findRequiredViewAsType(source, R.id.meeting_apply_mark, "field 'applyMarkEdit'", EditText.class);
    // The apply view is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.meeting_apply, "field 'applyText' and method 'onClick'");
    target.applyText = Utils.castView(view, R.id.meeting_apply, "field 'applyText'", TextView.class);
    view2131427641 = view;
    // The debouncing listener drops further clicks until its posted reset runs, then forwards the
    // click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_back, "method 'onClick'");
    view2131427644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeetingIntroActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.titleText = null;
    target.timeText = null;
    target.despText = null;
    target.recyclerView = null;
    target.applyMarkEdit = null;
    target.applyText = null;

    // Removing the listeners stops these views from holding references to the activity.
    view2131427641.setOnClickListener(null);
    view2131427641 = null;
    view2131427644.setOnClickListener(null);
    view2131427644 = null;

    super.unbind();
  }
}
