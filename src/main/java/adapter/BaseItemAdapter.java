package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The app's list adapter: BRVAH's BaseQuickAdapter, with the constructors Java callers need and the
 * other names its subclasses and callers use: a payload bind under convertPayloads or
 * convertWithPayloads, and addClickableChildId / getLoadMore / addItem / setItems / addItems for
 * addChildClickViewIds / getLoadMoreModule / addData / setList / addData.
 */
public abstract class BaseItemAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseItemAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public BaseItemAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(VH holder, T item, List<?> payloads) {
        convertPayloads(holder, item, payloads);
    }

    protected void convertPayloads(VH holder, T item, List<?> payloads) {
        convertWithPayloads(holder, item, payloads);
    }

    protected void convertWithPayloads(VH holder, T item, List<?> payloads) {
        super.convert(holder, item, payloads);
    }

    public void addClickableChildId(int... viewIds) {
        addChildClickViewIds(viewIds);
    }

    public BaseLoadMoreModule getLoadMore() {
        return getLoadMoreModule();
    }

    public void addItem(T item) {
        addData(item);
    }

    public void setItems(List<T> items) {
        setList(items);
    }

    public void addItems(List<T> items) {
        addData(items);
    }
}
