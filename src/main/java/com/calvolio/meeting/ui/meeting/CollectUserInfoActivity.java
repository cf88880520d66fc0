/*
 * Shows a bottom-anchored form that collects user details listed in a CollectionRsp passed in the
 * Intent. initView sizes the window and reads the title and data. bindDisplays copies
 * collectionInfo.optTag into displays and builds one row per entry. Each row's form comes from the
 * entry's id: "-2" gives a number field with a country-code picker, "-5" a single-choice grid over
 * collectionInfo.industry, and any other id a text field. Every answer is written into its entry's
 * extra field, and after each change isInputValid decides whether the confirm button is enabled.
 */
package com.calvolio.meeting.ui.meeting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.meet.CollectionRsp;
import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.RegionPickerDialog;

/**
 * 类CollectUserInfoActivity作用描述 收集用户信息
 */
@Deprecated
public class CollectUserInfoActivity extends BaseActivity {

    public CollectionRsp collectionInfo;
    public TextView titleText;
    public TextView confirmText;
    public RecyclerView recyclerView;
    public String title;
    public BaseQuickAdapter<Display, BaseViewHolder> adapter;
    /**
     * Country code shown in front of the "-2" number field; it starts as 86, is replaced by the
     * region picker and is shared by every row.
     */
    public String countryCode = "86";

    /**
     * Entries on screen, whose extra fields hold the user's answers; bindDisplays refills this
     * list.
     */
    public List<Display> displays = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_collet_userinfo;
    }

    @Override
    public void initView() {
        // Fills the width, wraps the height and docks at the bottom over a half-dimmed background,
        // so the activity appears as a bottom sheet.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        collectionInfo = (CollectionRsp) getIntent().getSerializableExtra(CollectionRsp.class.getSimpleName());
        title = getIntent().getStringExtra("title");
        titleText = (TextView) findViewById(R.id.tv_title);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        titleText.setText(title);

        // Must run after recyclerView is found, because it sets the layout manager and adapter on
        // it.
        bindDisplays();

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final boolean isInputValid() {
        // A null list counts as valid.
        if (null == displays) {
            return true;
        }
        for (Display display : displays) {
            // An entry fails when its extra is empty or is the text "true" or "false" in any case,
            // and one failing entry makes the whole form invalid; for example extras "Alice" and
            // "" give false.
            if (TextUtils.isEmpty(display.extra) || "true".equalsIgnoreCase(display.extra)
                    || "false".equalsIgnoreCase(display.extra)) {
                return false;
            }
        }
        return true;
    }

    public final void bindDisplays() {
        displays.clear();
        // With no data or no optTag the list stays empty and no adapter is set, so no rows appear.
        if (null == collectionInfo) {
            return;
        }
        if (null == collectionInfo.optTag) {
            return;
        }
        displays.addAll(collectionInfo.optTag);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_collect_edit, displays) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, Display display) {
                RelativeLayout relaEdit = baseViewHolder.getView(R.id.rela_edit);
                TextView tipsText = baseViewHolder.getView(R.id.tv_tips);
                TextView ccText = baseViewHolder.getView(R.id.tv_cc);
                EditText editText = baseViewHolder.getView(R.id.edit);

                LinearLayout linearRv = baseViewHolder.getView(R.id.ll_rv);
                TextView tipsRvText = baseViewHolder.getView(R.id.tv_rv_tips);
                TextView nameRvText = baseViewHolder.getView(R.id.tv_rv_name);
                ImageView imgMore = baseViewHolder.getView(R.id.img_rv_more);
                RecyclerView recyclerView = baseViewHolder.getView(R.id.recycler_view);

                // Rows are recycled, so every view is first reset to hidden and to text input with
                // a 50-character limit, and then the branch for this entry's id shows only what it
                // needs.
                relaEdit.setVisibility(View.GONE);
                linearRv.setVisibility(View.GONE);
                ccText.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

                if ("-2".equals(display.id)) {
                    relaEdit.setVisibility(View.VISIBLE);
                    ccText.setVisibility(View.VISIBLE);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Reads the shared countryCode, so a rebound "-2" row shows the latest pick.
                    ccText.setText("+" + countryCode);
                    ccText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RegionPickerDialog ccRegionDialog = RegionPickerDialog.newInstance(new RegionPickerDialog.OnRegionSelectedListener() {
                                @Override
                                public void onRegionSelected(WDRegionBean region) {
                                    // Stores the picked code for the whole screen and updates this
                                    // row's label; the entry's extra is not changed.
                                    countryCode = region.getCode();
                                    ccText.setText(String.format("+%s", region.getCode()));
                                }
                            });
                            ccRegionDialog.show(getSupportFragmentManager(), "CCRegionDialog");
                        }
                    });
                } else if ("-5".equals(display.id)) {
                    linearRv.setVisibility(View.VISIBLE);
                    imgMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens or closes the grid by flipping the arrow's selected state.
                            imgMore.setSelected(!imgMore.isSelected());
                            recyclerView.setVisibility(imgMore.isSelected() ? View.VISIBLE : View.GONE);
                        }
                    });
                    if (null != collectionInfo.industry) {
                        // Shows industry tags in three columns; the grid gets a new adapter each
                        // time this row is bound.
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display,
                                BaseViewHolder>(R.layout.item_tags_select, collectionInfo.industry) {
                            @Override
                            public void convert(BaseViewHolder baseViewHolder1, Display display) {
                                baseViewHolder1.setGone(R.id.img_delete, true);
                                TextView tagText = baseViewHolder1.getView(R.id.tv_tag);
                                ImageView img_delete = baseViewHolder1.getView(R.id.img_delete);
                                ImageView img_add = baseViewHolder1.getView(R.id.img_add);
                                LinearLayout linearItem = baseViewHolder1.getView(R.id.ll_item);

                                tagText.setText(display.display);
                                img_delete.setVisibility(View.INVISIBLE);
                                img_add.setVisibility(View.GONE);
                                tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
                                linearItem.setBackgroundResource(R.drawable.shape_f5f7fa_4);
                                if (display.selected) {
                                    tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                                    linearItem.setBackgroundResource(R.drawable.shape_main_15_4r);
                                }
                            }
                        };
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                                // Single choice: the tapped tag toggles and every other tag is
                                // cleared. For example, tapping the selected tag deselects it and
                                // sets extra to null, which makes isInputValid return false.
                                for (Display d : collectionInfo.industry) {
                                    // Tags are compared by id, so tags that share the tapped id
                                    // all toggle together.
                                    if (TextUtils.equals(d.id, collectionInfo.industry.get(position).id)) {
                                        d.selected = !d.selected;
                                        if (d.selected) {
                                            // The chosen industry id becomes this entry's answer,
                                            // and its name is shown beside the arrow.
                                            display.extra = d.id;
                                            nameRvText.setText(d.display);
                                        } else {
                                            display.extra = null;
                                            nameRvText.setText("");
                                        }
                                    } else {
                                        d.selected = false;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                confirmText.setEnabled(isInputValid());
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    if ("-1".equals(display.id)) {
                        // Entries with id "-1" are limited to 6 characters instead of 50.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    }
                    relaEdit.setVisibility(View.VISIBLE);
                }
                tipsText.setText(display.display);
                tipsRvText.setText(display.display);
                // The watcher from the previous bind is kept as a tag on the EditText; removing it
                // stops a recycled field from writing into an entry it no longer shows.
                Object oldWatcher = editText.getTag(R.id.edit);
                if (oldWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable sb) {
                        // Each edit overwrites the entry's extra with the whole field text,
                        // including an empty string, and then rechecks validity.
                        display.extra = sb.toString();
                        confirmText.setEnabled(isInputValid());
                    }
                };
                editText.addTextChangedListener(watcher);
                editText.setTag(R.id.edit, watcher);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
