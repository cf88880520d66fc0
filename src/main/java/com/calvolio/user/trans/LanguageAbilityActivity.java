/*
 * Lets the user edit a list of language pairs, each a native language and a translation language
 * picked from a given list, and returns the complete pairs to the caller as the activity result
 * under "list". The caller builds the launch intent with newIntent. initView reads both extras,
 * makes sure there is at least one row, and binds selectedList directly to a RecyclerView adapter,
 * so every change to that list is followed by a notify call. Tapping a row opens
 * NativeLanguageDialog: the native picker offers all of langList, while the translation picker
 * offers only languages not yet paired with that row's native language. A new blank row comes from
 * the title bar's add text, or appears automatically after the last row's translation is chosen.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.my.LanguagePair;
import com.calvolio.user.R;

import app.dialog.user.NativeLanguageDialog;

import image.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class: LanguageAbilityActivity</p>
 * <p>Description: 展示语言能力的界面</p>
 */
@Route(path = "/user/lngability")
public class LanguageAbilityActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView saveView;
    private BaseQuickAdapter<LanguagePair, BaseViewHolder> adapter;
    /**
     * Every language the pickers may offer; initView replaces it with the extra passed to
     * newIntent.
     */
    private ArrayList<Display> langList = new ArrayList();
    /**
     * Rows being edited, including incomplete ones. The adapter holds this same list object, so
     * after the adapter is built the list must be changed in place and never reassigned.
     */
    private List<LanguagePair> selectedList = new ArrayList();

    /**
     * Both lists travel as Serializable extras; the cast throws ClassCastException at run time if
     * the given List implementation is not Serializable.
     */
    public static Intent newIntent(Activity context, ArrayList<Display> langList, List<LanguagePair> selectedList) {
        Intent intent = new Intent(context, LanguageAbilityActivity.class);
        intent.putExtra("list_select", (Serializable) selectedList);
        intent.putExtra("lang_list", langList);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_ability;
    }

    @Override
    public void initView() {
        // This extra comes back null when it was not supplied; the check further down replaces
        // null before the adapter uses the list.
        selectedList = (List<LanguagePair>) getIntent().getSerializableExtra("list_select");
        langList = (ArrayList<Display>) getIntent().getSerializableExtra("lang_list");
        showTitleText(getString(R.string.service_lng));//语言能力
        recyclerView = findViewById(R.id.rv);
        saveView = findViewById(R.id.tv_save);

        showRightText(getString(R.string.add_add));//添加
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is allowed only when the list is empty or its last row has both a
                // native id and a translation id. For example, if the last row holds only a native
                // language, the tap does nothing, so this button never adds a blank row after an
                // unfinished last one.
                if (selectedList.size() > 0) {
                    LanguagePair languagePair = selectedList.get(selectedList.size() - 1);
                    if (languagePair.nativeLng != null && languagePair.transLng != null) {
                        if (!TextUtils.isEmpty(languagePair.nativeLng.id) && !TextUtils.isEmpty
                                (languagePair.transLng.id)) {
                            //new add
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                LanguagePair languagePair = new LanguagePair();
                selectedList.add(languagePair);
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(selectedList.size() - 1);
            }
        });

        saveView.setEnabled(true);
        saveView.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View v) {
                // Only rows with both ids non-empty are returned; for example, rows (en, zh), (fr,
                // none) and a blank row yield a one-element list.
                ArrayList<LanguagePair> list = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    LanguagePair languagePair = selectedList.get(i);
                    if (languagePair.nativeLng != null && languagePair.transLng != null) {
                        if (!TextUtils.isEmpty(languagePair.nativeLng.id) && !TextUtils.isEmpty
                                (languagePair.transLng.id)) {
                            list.add(languagePair);
                        }
                    }
                }
                // If no row is complete, the tap is ignored and the screen stays open, so an empty
                // result is never sent back.
                if (list.size() == 0) return;
                Intent intent = new Intent();
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // This runs after the listeners above are set but before the adapter is created, and those
        // listeners fire only on later clicks, so they always see a non-null list.
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        // An empty list gets one blank row so the screen always offers something to fill in.
        if (selectedList.size() == 0) {
            selectedList.add(new LanguagePair());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<LanguagePair, BaseViewHolder>(R.layout.user_item_language_ability, selectedList) {
            @Override
            public void convert(BaseViewHolder helper, LanguagePair model) {
                ImageView nativeIcon = helper.findView(R.id.img_native_icon);
                TextView nativeLangText = helper.findView(R.id.tv_native_lang);
                ImageView transIcon = helper.findView(R.id.img_trans_icon);
                TextView transLangText = helper.findView(R.id.tv_trans_lang);
                ImageView imgDelete = helper.findView(R.id.img_delete);

                // Rows are recycled, so the text and icons are cleared first; without this, a row
                // with no language would still show the previous row's values.
                nativeLangText.setText("");
                nativeIcon.setVisibility(View.GONE);

                transLangText.setText("");
                transIcon.setVisibility(View.GONE);

                if (model.nativeLng != null) {
                    nativeLangText.setText(model.nativeLng.display);
                    nativeIcon.setVisibility(View.VISIBLE);
                    // The language's extra field is the image source, with a transparent drawable
                    // used as both placeholder and error image.
                    ImageLoader2.get().loadImage(LanguageAbilityActivity.this, nativeIcon, model.nativeLng.extra,
                            R.drawable.transparent_48, R.drawable.transparent_48);
                }

                if (model.transLng != null) {
                    transLangText.setText(model.transLng.display);
                    transIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.get().loadImage(LanguageAbilityActivity.this, transIcon, model.transLng.extra,
                            R.drawable.transparent_48, R.drawable.transparent_48);
                }

                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row was bound,
                        // so it stays correct after earlier rows are removed. Deleting the only
                        // row leaves an empty list, which the add button then accepts.
                        selectedList.remove(helper.getAbsoluteAdapterPosition());
                        adapter.notifyDataSetChanged();
                    }
                });

                helper.findView(R.id.ll_native).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once both ids are set, the row's native choice is locked and can only be
                        // changed by deleting the row; otherwise the native picker opens, even
                        // when only one side is set.
                        if (model.nativeLng != null && model.transLng != null) {
                            if (!TextUtils.isEmpty(model.nativeLng.id) && !TextUtils.isEmpty(model.transLng.id)) {
                                return;
                            }
                        }
                        showNativeDialog(helper.getAbsoluteAdapterPosition());
                    }
                });

                helper.findView(R.id.ll_trans).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The translation picker opens only after a native language with a
                        // non-empty id is chosen, because the offered languages are computed from
                        // that id.
                        if (model.nativeLng != null) {
                            if (!TextUtils.isEmpty(model.nativeLng.id)) {
                                showTransDialog(helper.getAbsoluteAdapterPosition());
                            }
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取互译语言列表
     */
    private ArrayList<Display> getAvailableTransLanguages(int position) {
        // Collects every language already paired with this row's native language, in either
        // direction, then returns langList without the native language itself and without those
        // partners. Example: with rows (en, zh) and (fr, en) and this row's native en,
        // tempSelectedList is [zh, fr], so langList [en, zh, fr, ja] yields [ja]. This row's own
        // current translation is counted too. The caller must ensure the row's nativeLng is
        // non-null.
        String nativeId = selectedList.get(position).nativeLng.id;
        ArrayList<Display> tempList = new ArrayList();
        List<Display> tempSelectedList = new ArrayList<>();
        for (LanguagePair item : selectedList) {
            if (item.nativeLng != null && TextUtils.equals(item.nativeLng.id, nativeId) && item
                    .transLng != null) {
                tempSelectedList.add(item.transLng);
            }
            if (item.transLng != null && TextUtils.equals(item.transLng.id, nativeId) && item
                    .nativeLng != null) {
                tempSelectedList.add(item.nativeLng);
            }
        }
        for (Display item : langList) {
            if (TextUtils.equals(nativeId, item.id)) {//过滤掉本语言
                continue;
            }
            boolean alreadyExist = false;
            for (Display selectedItem : tempSelectedList) {
                if (TextUtils.equals(item.id, selectedItem.id)) {
                    alreadyExist = true;
                    break;
                }
            }
            if (!alreadyExist) {
                tempList.add(item);
            }
        }

        return tempList;
    }

    /**
     * The position is fixed when the dialog opens. The chosen language replaces the row's native
     * language and clears its translation, because that translation was filtered against the old
     * native language and may now equal the new one or repeat another pair.
     */
    private void showNativeDialog(final int position) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(langList,
                new NativeLanguageDialog.OnNativeLanguageSelectedListener() {
                    @Override
                    public void onLanguageSelected(Display display) {
                        LanguagePair languagePair = selectedList.get(position);
                        languagePair.nativeLng = display;
                        languagePair.transLng = null;
                        adapter.notifyItemChanged(position);
                    }
                });
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    /**
     * The dialog gets only the filtered list from getAvailableTransLanguages; the selection writes
     * transLng on the row whose position was captured when the dialog opened.
     */
    private void showTransDialog(final int position) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(getAvailableTransLanguages
                        (position),
                new NativeLanguageDialog.OnNativeLanguageSelectedListener() {
                    @Override
                    public void onLanguageSelected(Display display) {
                        selectedList.get(position).transLng = display;
                        adapter.notifyItemChanged(position);
                        //如果是最后一行，则自动添加
                        if (position == selectedList.size() - 1) {
                            selectedList.add(new LanguagePair());
                            // A full refresh after the append rebinds every row, including the row
                            // changed just above.
                            adapter.notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(selectedList.size() - 1);
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }
}
