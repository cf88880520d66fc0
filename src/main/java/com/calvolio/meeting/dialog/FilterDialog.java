/*
 * Side-panel filter picker that shows each filter group as a titled grid of labels and returns the
 * chosen selection through OnFilterListener. onAttach builds the working list assembles: a deep
 * copy of the previously confirmed list stored as "list1", or, when that is empty, the full option
 * list with every label deselected. initData builds the outer group list, and each bound group
 * creates its own grid adapter. Clicks change Payload.selected and the single-choice index kept in
 * selectedIndexes. Reset clears both; confirm checks the ServiceLanguage group, stores a deep copy
 * in the arguments, passes it to the listener and dismisses.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Extra;
import com.calvolio.corelib.entity.common.Id;
import com.calvolio.corelib.entity.common.Payload;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.meeting.R;

import image.ImageLoader2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;

import widget.GridSpacingDecoration;

public class FilterDialog extends BaseDialog {

    @BindView(R.id.filter_rv)
    public RecyclerView recyclerView;

    /**
     * Working list that the grids edit; on confirm, a deep copy of it becomes savedAssembles.
     */
    public List<FilterAssemble> assembles;
    /**
     * Last confirmed selection, read from and written back to the "list1" argument.
     */
    public List<FilterAssemble> savedAssembles;
    public BaseQuickAdapter<FilterAssemble, BaseViewHolder> adapter;
    /**
     * Reassigned on every outer bind, so it refers only to the grid of the group bound most
     * recently.
     */
    public BaseQuickAdapter<Payload, BaseViewHolder> labelAdapter;
    /**
     * One entry per group, in the same order as assembles. It holds the position of the selected
     * label in a single-choice group, or -1 when none is selected; entries for multiple-choice
     * groups stay -1.
     */
    public List<Integer> selectedIndexes;
    public OnFilterListener filterListener;

    /**
     * The full option list is stored under the class's simple name and the prior selection under
     * "list1". Both must be Serializable lists, because they are cast to Serializable directly.
     */
    public static FilterDialog newInstance(List<FilterAssemble> list, List<FilterAssemble> sList) {
        FilterDialog filterDialog = new FilterDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FilterAssemble.class.getSimpleName(), (Serializable) list);
        bundle.putSerializable("list1", (Serializable) sList);
        filterDialog.setArguments(bundle);
        return filterDialog;
    }

    public void setOnFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_filter;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            savedAssembles = (List<FilterAssemble>) bundle.getSerializable("list1");
            // If no confirmed selection exists, the full option list starts with nothing selected.
            // Otherwise the selection is restored through a deep copy, so edits made in this
            // session do not change it until confirm.
            if (null == savedAssembles || savedAssembles.isEmpty()) {
                assembles = (List<FilterAssemble>) bundle.getSerializable(FilterAssemble.class.getSimpleName());
                if (assembles != null && !assembles.isEmpty()) {
                    for (FilterAssemble assemble : assembles) {
                        for (Payload payload : assemble.payload) {
                            payload.selected = false;
                        }
                    }
                }
            } else {
                assembles = deepCopy(savedAssembles);
            }
        }
    }

    /**
     * Round-trips src through Java serialization to get separate element objects, so every element
     * must be Serializable. Any failure is printed and returns an empty list, so the caller gets
     * no groups instead of an exception.
     */
    public static <E> List<E> deepCopy(List<E> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked")
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<E>();
        }
    }

    @OnClick({R.id.filter_reset, R.id.filter_confirm})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_reset) {
            resetFilters();
        } else if (id == R.id.filter_confirm) {
            confirmFilters();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowParams();
    }

    /**
     * Called from onResume, once the window exists. Anchors a full-height panel 325 dp wide to the
     * end edge, with a slide animation from the right, and lets an outside touch cancel it.
     */
    public final void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.END;
                lp.width = SizeUtils.dp2px(325.0F);
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.RightDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                setStyle(STYLE_NORMAL, R.style.Style_dialog);
            }
        }
    }

    public final void initRecyclerView() {
        int size = assembles.size();
        // Adds one -1 per group so that get(position) is valid for every group before any label is
        // bound. Binding later records any single-choice label that is already selected.
        selectedIndexes = new ArrayList<>(size);
        for (FilterAssemble assemble : assembles) {
            // no selected index by default
            selectedIndexes.add(-1);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new BaseQuickAdapter<FilterAssemble, BaseViewHolder>(R.layout.item_filter, assembles) {
            // position is the group index and itemPosition the tapped label. In multiple choice
            // the label is simply toggled. In single choice at most one label stays selected:
            // tapping the selected label clears it and records -1, and tapping another label first
            // clears the previous one. Example: with selectedIndex 2, tapping label 0 clears label
            // 2, selects label 0 and stores 0 in selectedIndexes.
            private void handleSelection(int position, Extra extra, BaseQuickAdapter adapter, View view, int itemPosition) {
                int selectedIndex = selectedIndexes.get(position);
                if (extra.mlChoice) {
                    // handle multiple choice
                    Payload payload = (Payload) adapter.getData().get(itemPosition);
                    payload.selected = !payload.selected;
                    // The "payload" marker makes the grid take its partial bind path, which
                    // repaints only the background and text colour.
                    adapter.notifyItemChanged(itemPosition, "payload");
                    // reset the payload array
                    assembles.get(position).payload.get(itemPosition).selected = payload.selected;
                } else {
                    // handle single choice
                    Payload payload = (Payload) adapter.getData().get(itemPosition);
                    if (payload.selected) {
                        // cancel choice
                        payload.selected = false;
                        adapter.notifyItemChanged(itemPosition, "payload");
                        // reset the payload array
                        assembles.get(position).payload.get(itemPosition).selected = false;
                        // update selected index
                        itemPosition = -1;
                    } else {
                        // add a choice
                        if (selectedIndex == -1) {
                            payload.selected = true;
                            adapter.notifyItemChanged(itemPosition, "payload");
                            // reset the payload array
                            assembles.get(position).payload.get(itemPosition).selected = true;
                        } else {
                            // unselect the previous selected item first
                            ((Payload) adapter.getData().get(selectedIndex)).selected = false;
                            adapter.notifyItemChanged(selectedIndex, "payload");
                            // reset the payload array
                            assembles.get(position).payload.get(selectedIndex).selected = false;
                            if (selectedIndex != itemPosition) {
                                // then only choose the proper item
                                payload.selected = true;
                                adapter.notifyItemChanged(itemPosition, "payload");
                                // reset the payload array
                                assembles.get(position).payload.get(itemPosition).selected = true;
                            } else {
                                // update selected index
                                assembles.get(position).payload.get(itemPosition).selected = false;
                                itemPosition = -1;
                            }
                        }
                    }
                    // update selected index
                    selectedIndexes.set(position, itemPosition);
                }
            }

            @Override
            public void convert(BaseViewHolder helper, FilterAssemble item) {
                // Kept final so the grid adapter and the click lambda created below keep this
                // group's index.
                final int position = helper.getBindingAdapterPosition();
                Id id = item.id;
                final Extra extra = id.extra;
                ImageLoader2.getInstance().loadImage(activity, (ImageView) helper.getView(R.id.iv_icon), extra.icon);
                helper.setText(R.id.tv_title, id.display);
                helper.setVisible(R.id.tv_label, extra.mlChoice);
                if (extra.mlChoice) {
                    // A minNum above 1 shows the limit text with that number; otherwise the label
                    // shows the generic multiple-options text.
                    helper.setText(R.id.tv_label, extra.minNum > 1 ? getString(R.string.select_no_more_than, extra.minNum) : getString(R.string.multiple_options));
                }

                RecyclerView recyclerView = helper.getView(R.id.rv_list);
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Recycled rows keep their decoration, so spacing is added only the first time;
                // adding it again would stack the gaps.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingDecoration(3, SizeUtils.dp2px(8.0F), false));
                }
                // The grid's data is this group's own payload list taken from assembles.
                labelAdapter = new BaseQuickAdapter<Payload, BaseViewHolder>(R.layout.item_filter_label, assembles.get(position).payload) {
                    @Override
                    public void convert(BaseViewHolder helper1, Payload item1) {
                        helper1.setBackgroundResource(R.id.tv_filter, item1.selected ? R.drawable.shape_e5f7ff_4 : R.drawable.shape_f5f7fa_4);
                        helper1.setText(R.id.tv_filter, item1.display);
                        helper1.setTextColor(R.id.tv_filter, item1.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                        // Binding finds the selected label of a single-choice group again. This is
                        // how a restored selection replaces the initial -1 in selectedIndexes.
                        if (!extra.mlChoice && item1.selected) {
                            selectedIndexes.set(position, helper1.getBindingAdapterPosition());
                        }
                    }

                    @Override
                    public void convert(BaseViewHolder helper1, Payload item1, List<?> payloads) {
                        // An empty payload list means a full bind. A non-empty one, such as the
                        // "payload" marker sent on toggles, updates only the selection styling.
                        if (payloads.isEmpty()) {
                            convert(helper1, item1);
                        } else {
                            helper1.setBackgroundResource(R.id.tv_filter, item1.selected ? R.drawable.shape_e5f7ff_4 : R.drawable.shape_f5f7fa_4);
                            helper1.setTextColor(R.id.tv_filter, item1.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                            if (!extra.mlChoice && item1.selected) {
                                selectedIndexes.set(position, helper1.getBindingAdapterPosition());
                            }
                        }
                    }
                };
                recyclerView.setAdapter(labelAdapter);

                labelAdapter.setOnItemClickListener((adapter1, view, position1) -> {
                    handleSelection(position, extra, adapter1, view, position1);
                });
            }

            @Override
            public void convert(BaseViewHolder helper, FilterAssemble item, List<?> payloads) {
                super.convert(helper, item, payloads);
                // A non-empty payload list here triggers a full rebind of the group row.
                if (!payloads.isEmpty()) {
                    convert(helper, item);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * First deselects and refreshes the labels of groups whose rows are currently bound. It then
     * clears selectedIndexes and every flag in assembles, so groups that are off screen are
     * cleared as well, and finally calls refreshView.
     */
    public final void resetFilters() {
        clearFocus();
        List<FilterAssemble> data = adapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            FilterAssemble item = data.get(i);
            List<Payload> list = item.payload;
            int size1 = list.size();
            for (int j = 0; j < size1; j++) {
                Payload payload = list.get(j);
                if (payload.selected) {
                    // Rows that are not laid out return no holder and are skipped here; the loop
                    // over assembles below still clears their flags.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof BaseViewHolder) {
                        RecyclerView recyclerView = ((BaseViewHolder) holder).getView(R.id.rv_list);
                        RecyclerView.Adapter<?> childAdapter = recyclerView.getAdapter();
                        if (childAdapter != null) {
                            payload.selected = false;
                            childAdapter.notifyItemChanged(j, "payload");
                        }
                    }
                }
            }
        }

        for (int i = 0; i < selectedIndexes.size(); i++) {
            selectedIndexes.set(i, -1);
        }

        // reset the payload data
        for (FilterAssemble assemble : assembles) {
            for (Payload payload : assemble.payload) {
                payload.selected = false;
            }
        }

        refreshView();
    }

    /**
     * Counts the selected labels in the first group whose id is "ServiceLanguage". Exactly one
     * selected label blocks confirm with a toast; zero, or two and more, pass. Example: picking 1
     * language shows the at-least-2 hint, while picking 0 or 3 confirms.
     */
    public final void confirmFilters() {
        int selected = 0;
        for (FilterAssemble assemble : assembles) {
            if ("ServiceLanguage".equals(assemble.id.id)) {
                List<Payload> payload = assemble.payload;
                for (Payload no : payload) {
                    if (no.selected) {
                        selected++;
                    }
                }
                break;
            }
        }

        if (selected == 1) {
            showToast(getString(R.string.choose_at_least_2) + getString(R.string.lang_level));
        } else {
            // Without a listener, nothing is saved and the dialog stays open.
            if (filterListener != null) {
                if (savedAssembles != null) {
                    savedAssembles.clear();
                }
                // A new deep copy is stored back under "list1", so reattaching this instance
                // restores it, and the listener receives that same copy.
                savedAssembles = deepCopy(assembles);
                if (getArguments() != null) {
                    getArguments().putSerializable("list1", (Serializable) savedAssembles);
                }
                filterListener.onFilter(savedAssembles);
                dismiss();
            }
        }
    }

    public interface OnFilterListener {
        void onFilter(List<FilterAssemble> filter);
    }
}
