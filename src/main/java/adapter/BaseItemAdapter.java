package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The app's list adapter: BRVAH's BaseQuickAdapter, with the constructors Java callers need.
 */
public abstract class BaseItemAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseItemAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public BaseItemAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
