/*
 * Shows the user's language-pair levels as a vertical list. initData asks the presenter created in
 * createPresenter to load level data, and the result comes back through showTransLevel, which
 * copies the response's constraint entries into the shared constraints list and refreshes the
 * adapter built in initView. Each row binds one entry: it shows the level text of the entry's
 * first sub-entry and, when both languages of the pair are present, each language's display text
 * and icon. initView must run before showTransLevel, because showTransLevel calls the adapter that
 * initView creates.
 */
package level;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.transCenter.TransLevelRsp;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;

import app.presenter2.TransLevelPresenter;
import app.view.TransLevelView;

public class LanguageLevelFragment extends BaseFragment<TransLevelPresenter> implements TransLevelView {

    public BaseQuickAdapter<TransLevelRsp.SpConstraints, BaseViewHolder> adapter;

    /**
     * Backing list handed to the adapter by reference. showTransLevel changes this same instance
     * instead of replacing it, so the adapter sees the new rows after notifyDataSetChanged.
     */
    public List<TransLevelRsp.SpConstraints> constraints = new ArrayList<>();

    public void setOnSetListener(OnLanguageSetListener onSetListener) {
    }

    public interface OnLanguageSetListener {
    }


    /**
     * Stores the title under the "extra" argument key, which onAttach reads back.
     */
    public static LanguageLevelFragment newInstance(String title) {
        LanguageLevelFragment fragment = new LanguageLevelFragment();
        Bundle args = new Bundle();
        args.putString("extra", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_lng_lv;
    }

    @Override
    public TransLevelPresenter createPresenter() {
        return new TransLevelPresenter(this);
    }

    @Override
    public void initView(View view) {
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setHasFixedSize(true);
        adapter = new BaseQuickAdapter<TransLevelRsp.SpConstraints, BaseViewHolder>
                (R.layout.item_lng_lv, constraints) {
            @Override
            public void convert(BaseViewHolder holder, TransLevelRsp.SpConstraints item) {
                ImageView nativeIcon = holder.findView(R.id.img_native_icon);//母语国旗
                TextView nativeLang = holder.findView(R.id.tv_native_lang);//母语文字
                ImageView transIcon = holder.findView(R.id.img_trans_icon);//翻译语言国旗
                TextView transLang = holder.findView(R.id.tv_trans_lang);//翻译语言文字
                TextView levelText = holder.findView(R.id.tv_lv);//等级文字

                // Only the first sub-entry's level is shown; with a null or empty subs list the
                // level text is left as it was.
                if (item.subs != null && item.subs.size() > 0)
                    levelText.setText(item.subs.get(0).constraint.display);

                // The language views are filled only when both sides of the pair exist, so a
                // half-filled pair leaves all four views untouched instead of showing one language
                // alone.
                if (item.serviceTransLanguage != null &&
                        item.serviceTransLanguage.langA != null &&
                        item.serviceTransLanguage.langB != null) {
                    nativeLang.setText(item.serviceTransLanguage.langA.display);
                    ImageLoader2.get().load(getContext(), nativeIcon, item.serviceTransLanguage.langA.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                    transLang.setText(item.serviceTransLanguage.langB.display);
                    ImageLoader2.get().load(getContext(), transIcon, item.serviceTransLanguage.langB.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                }
            }
        };

        rv.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter.loadTransLevel();
    }

    @Override
    public void showTransLevel(TransLevelRsp rsp) {
        // A null response, or one with no constraint entries, leaves the current rows on screen
        // instead of clearing them.
        if (rsp == null) return;
        if (rsp.spConstraints != null && rsp.spConstraints.size() != 0) {
            constraints.clear();
            constraints.addAll(rsp.spConstraints);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String param1 = arguments.getString("extra");
        }
    }
}
