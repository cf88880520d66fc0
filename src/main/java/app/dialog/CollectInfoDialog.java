/*
 * Shows one input row per tag in the collection's optTag list in a bottom sheet and returns the
 * entered values as a JSON string. newInstance puts the collection and title into the arguments
 * and sets the callback on the instance. onAttach reads the arguments back, and onViewCreated
 * finds the views and calls bindActions, which builds the tag list and wires the confirm and close
 * buttons. Each row writes its value into its Display item's extra field, and every change
 * rechecks isAllFilled to enable or disable confirm. Confirm turns all rows into TagPutReq
 * objects, serializes them with Gson and hands the string to the callback.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.meet.CollectionRsp;
import com.calvolio.corelib.entity.my.TagPutReq;
import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

/**
 * Bottom sheet that collects the tag values requested by a {@link CollectionRsp}.
 */

public class CollectInfoDialog extends BottomSheetDialogFragment {
    public TextView titleView;
    public TextView confirmView;
    public RecyclerView recyclerView;
    public String title;
    public CollectionRsp collection;
    public BaseQuickAdapter<Display, BaseViewHolder> tagAdapter;
    /**
     * Shared by every "-2" row and by the confirm handler. It starts as "86" and is replaced
     * whenever a region is picked in RegionPickerDialog.
     */
    public String countryCode = "86";
    /**
     * Holds the same Display objects as collection.optTag, so writing extra on a row also changes
     * the items inside the collection.
     */
    public List<Display> displays = new ArrayList<>();
    /**
     * Set per instance by newInstance.
     */
    public CollectInfoCallback callback;

    /**
     * Gets the JSON of all entered tags when confirm is tapped, and a call when the close icon is
     * tapped. The dialog does not dismiss itself in either case.
     */
    public interface CollectInfoCallback {
        void onConfirm(String content);
        void onClose();
    }

    /**
     * The collection and title go into the Bundle under the CollectionRsp simple class name and
     * "title". The callback is set only on the returned instance and is not stored in the
     * arguments.
     */
    public static CollectInfoDialog newInstance(CollectionRsp collection, String title, CollectInfoCallback call) {
        CollectInfoDialog fragment = new CollectInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable(CollectionRsp.class.getSimpleName(), collection);
        args.putString("title", title);
        fragment.setArguments(args);
        fragment.callback = call;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            // This key must match the one newInstance used; both are the CollectionRsp simple
            // class name.
            collection = (CollectionRsp) args.getSerializable(CollectionRsp.class.getSimpleName());
            title= args.getString("title");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_collet_userinfo, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns false as soon as any row's extra is empty or equals "true" or "false" ignoring case;
     * otherwise it returns true, including for an empty list. Example: extras "abc" and "" give
     * false, while "abc" and "12" give true.
     */
    public final boolean isAllFilled() {
        if (displays != null) {
            for (Display item : displays) {
                if (TextUtils.isEmpty(item.extra)
                        || "true".equalsIgnoreCase(item.extra)
                        || "false".equalsIgnoreCase(item.extra)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void bindTagList() {
        // The list is cleared first so that a second call does not duplicate rows. When the
        // collection or its optTag is null, no layout manager or adapter is set.
        displays.clear();
        if (collection != null && collection.optTag != null) {
            displays.addAll(collection.optTag);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            tagAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_collect_edit, displays) {
                @Override
                protected void convert(BaseViewHolder helper, Display item) {
                    RelativeLayout relaEdit = helper.getView(R.id.rela_edit);
                    TextView tvTips = helper.getView(R.id.tv_tips);
                    TextView tvCc = helper.getView(R.id.tv_cc);
                    EditText editText = helper.getView(R.id.edit);

                    LinearLayout llRv = helper.getView(R.id.ll_rv);
                    TextView tvTitleTip = helper.getView(R.id.tv_rv_tips);
                    TextView tvName = helper.getView(R.id.tv_rv_name);
                    ImageView imgMore = helper.getView(R.id.img_rv_more);
                    RecyclerView rv = helper.getView(R.id.recycler_view);

                    // Every bind resets all views to a default state because row views are
                    // recycled. Without this, a row reused from a "-2" or "-5" item would keep its
                    // number input, country code label or choice grid.
                    relaEdit.setVisibility(View.GONE);
                    llRv.setVisibility(View.GONE);
                    tvCc.setVisibility(View.GONE);
                    imgMore.setVisibility(View.INVISIBLE);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Caps any row's text at 50 characters.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

                    // A row with id "-2" shows the text field in number mode next to a "+code"
                    // label. Tapping the label opens RegionPickerDialog through the child fragment
                    // manager, and the chosen region's code replaces both the shared countryCode
                    // and the label text.
                    if ("-2".equals(item.id)) {
                        relaEdit.setVisibility(View.VISIBLE);
                        tvCc.setVisibility(View.VISIBLE);
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        tvCc.setText("+" + countryCode);
                        tvCc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RegionPickerDialog regionPickerDialog = RegionPickerDialog.newInstance(new RegionPickerDialog.OnRegionSelectedListener() {
                                    @Override
                                    public void onRegionSelected(WDRegionBean region) {
                                        countryCode = region.getCode();
                                        tvCc.setText(String.format("+%s", region.getCode()));
                                    }
                                });
                                regionPickerDialog.show(getChildFragmentManager(), "CCRegionDialog");
                            }
                        });
                    } else if ("-5".equals(item.id)) {
                        llRv.setVisibility(View.VISIBLE);
                        if (collection.industry != null) {
                            rv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
                            BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_tags_select, collection.industry) {
                                @Override
                                protected void convert(BaseViewHolder helper, Display item) {
                                    helper.setGone(R.id.img_delete, true);
                                    TextView textView = helper.getView(R.id.tv_tag);
                                    ImageView img = helper.getView(R.id.img_delete);
                                    ImageView add = helper.getView(R.id.img_add);
                                    LinearLayout itemLayout = helper.getView(R.id.ll_item);
                                    textView.setText(item.display);
                                    img.setVisibility(View.INVISIBLE);
                                    add.setVisibility(View.GONE);
                                    textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.clr_text_h1));
                                    itemLayout.setBackgroundResource(R.drawable.shape_f5f7fa_4);
                                    // A choice whose selected flag is set gets the main color and
                                    // highlighted background; all others use the default text
                                    // color and background set just above.
                                    if (item.selected) {
                                        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.clr_main));
                                        itemLayout.setBackgroundResource(R.drawable.shape_main_15_4r);
                                    }
                                }
                            };
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    // This keeps a single selection: the tapped choice toggles and
                                    // every other choice is cleared. The tag row's extra (the
                                    // outer item) becomes the tapped id, or null when it was
                                    // toggled off. Example: with choice 0 selected, tapping
                                    // position 1 clears 0, selects 1 and sets extra to choice 1's
                                    // id; tapping 1 again clears it and sets extra to null.
                                    for (Display one : collection.industry) {
                                        if(TextUtils.equals(one.id, collection.industry.get(position).id)){
                                            one.selected = !one.selected;
                                            if (one.selected) {
                                                item.extra = one.id;
                                                tvName.setText(one.display);
                                            } else {
                                                item.extra = null;
                                                tvName.setText("");
                                            }
                                        }else{
                                            one.selected = false;
                                        }
                                    }
                                    // Refreshes the whole grid because one tap can change two
                                    // choices at once.
                                    adapter.notifyDataSetChanged();
                                    confirmView.setEnabled(isAllFilled());
                                }
                            });
                            rv.setAdapter(adapter);
                        }
                    } else {
                        relaEdit.setVisibility(View.VISIBLE);
                    }

                    tvTips.setText(item.display);
                    tvTitleTip.setText(item.display);

                    // The current watcher is stored on the EditText as a tag under R.id.edit.
                    // Removing it before adding a new one stops a recycled field from still
                    // writing into the item it was bound to before. A watcher is attached even on
                    // "-5" rows, where the field is hidden.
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
                        public void afterTextChanged(Editable s) {
                            // Every edit stores the whole text as the item's extra and rechecks
                            // whether confirm can be enabled.
                            item.extra = s.toString();
                            confirmView.setEnabled(isAllFilled());
                        }
                    };
                    editText.addTextChangedListener(watcher);
                    editText.setTag(R.id.edit, watcher);
                }
            };
            recyclerView.setAdapter(tagAdapter);
        }
    }

    /**
     * Needs recyclerView and confirmView to be assigned first, since bindTagList and the click
     * handlers use them; onViewCreated does that before calling this.
     */
    public void bindActions(View view) {
        bindTagList();
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Builds one request per row, in row order, with the row id as tagId and its
                    // extra as content.
                    List<TagPutReq> tagPutReqList = new ArrayList<>();
                    for (Display item : displays) {
                        TagPutReq tagPutReq = new TagPutReq();
                        tagPutReq.tagId = item.id;
                        if ("-2".equalsIgnoreCase(tagPutReq.tagId)) {
                            // For "-2" rows the country code is joined in front with no separator.
                            // For example, countryCode "86" and extra "123" give content "86123".
                            tagPutReq.content = countryCode + item.extra;
                        } else {
                            tagPutReq.content = item.extra;
                        }
                        tagPutReqList.add(tagPutReq);
                    }
                    // Gson turns the list into a JSON array string, which is the only thing passed
                    // to onConfirm.
                    String data = new Gson().toJson(tagPutReqList);
                    callback.onConfirm(data);
                }
            }
        });

        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.tv_title);
        confirmView = view.findViewById(R.id.tv_confirm);
        recyclerView = view.findViewById(R.id.rv);
        // title was read from the arguments in onAttach, which runs before the view is created.
        titleView.setText(title);
        bindActions(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
