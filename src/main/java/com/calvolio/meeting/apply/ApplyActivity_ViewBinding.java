/*
 * Binds ApplyActivity's annotated fields to views under a root view and sends clicks on the seven
 * form rows and the submit button to ApplyActivity.onClick. Each clickable view is kept in a field
 * so that unbind can detach its listener. unbind clears the target's fields and these references,
 * and a second call throws.
 */
package com.calvolio.meeting.apply;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.meeting.R;

public class ApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind. A null value marks the bindings as already
     * released.
     */
    private ApplyActivity target;

    /**
     * Views holding click listeners, kept only so unbind can remove the listeners.
     */
    private View view2131427416;
    private View view2131427415;
    private View view2131427413;
    private View view2131427414;
    private View view2131427420;
    private View view2131427419;
    private View view2131427422;
    private View view2131427421;

    public ApplyActivity_ViewBinding(ApplyActivity target) {
        // Uses the window's decor view as the root the views are found under.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
        // findRequiredView throws when the id is absent, and the quoted text names the field and
        // method in that error. castView then checks the view's type.
        View view = Utils.findRequiredView(source, R.id.apply_native_language, "field 'nativeLanguageLayout' and method 'onClick'");
        target.nativeLanguageLayout = Utils.castView(view, R.id.apply_native_language, "field 'nativeLanguageLayout'", LinearLayout.class);
        view2131427416 = view;
        // Each listener is a DebouncingOnClickListener, which collapses rapid repeated clicks into
        // one before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.apply_level, "field 'levelLayout' and method 'onClick'");
        target.levelLayout = Utils.castView(view1, R.id.apply_level, "field 'levelLayout'", LinearLayout.class);
        view2131427415 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.apply_industries, "field 'industriesLayout' and method 'onClick'");
        target.industriesLayout = Utils.castView(view2, R.id.apply_industries, "field 'industriesLayout'", LinearLayout.class);
        view2131427413 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.apply_intro, "field 'introLayout' and method 'onClick'");
        target.introLayout = Utils.castView(view3, R.id.apply_intro, "field 'introLayout'", LinearLayout.class);
        view2131427414 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.apply_sex, "field 'sexLayout' and method 'onClick'");
        target.sexLayout = Utils.castView(view4, R.id.apply_sex, "field 'sexLayout'", LinearLayout.class);
        view2131427420 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.apply_region, "field 'regionLayout' and method 'onClick'");
        target.regionLayout = Utils.castView(view5, R.id.apply_region, "field 'regionLayout'", LinearLayout.class);
        view2131427419 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.apply_year, "field 'yearLayout' and method 'onClick'");
        target.yearLayout = Utils.castView(view6, R.id.apply_year, "field 'yearLayout'", LinearLayout.class);
        view2131427422 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.apply_certificate_rv, "field 'recyclerView'", RecyclerView.class);
        // The submit button gets only a click route and no field on the activity.
        View view7 = Utils.findRequiredView(source, R.id.apply_submit, "method 'onClick'");
        view2131427421 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyActivity target = this.target;
        // The target is nulled before the views are cleared, so a repeated unbind fails here
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLayout = null;
        target.nativeLanguageLayout = null;
        target.levelLayout = null;
        target.industriesLayout = null;
        target.introLayout = null;
        target.sexLayout = null;
        target.regionLayout = null;
        target.yearLayout = null;
        target.recyclerView = null;

        view2131427416.setOnClickListener(null);
        view2131427416 = null;
        view2131427415.setOnClickListener(null);
        view2131427415 = null;
        view2131427413.setOnClickListener(null);
        view2131427413 = null;
        view2131427414.setOnClickListener(null);
        view2131427414 = null;
        view2131427420.setOnClickListener(null);
        view2131427420 = null;
        view2131427419.setOnClickListener(null);
        view2131427419 = null;
        view2131427422.setOnClickListener(null);
        view2131427422 = null;
        view2131427421.setOnClickListener(null);
        view2131427421 = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
