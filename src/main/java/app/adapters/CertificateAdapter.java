/*
 * Shows a list of image paths or URLs as rounded thumbnails, plus a trailing "add" slot while
 * fewer than maxCount images are held. getItemCount and getItemViewType must agree: whenever the
 * list is below maxCount, the last position gets view type -1, and onCreateViewHolder turns that
 * into an AddViewHolder. All other positions become ImageViewHolders bound from items. Taps on a
 * thumbnail, its delete icon or the add slot go to the optional CertificateListener with the
 * current adapter position.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.user.R;

import java.io.File;
import java.util.List;

import image.ImageLoader2;
import com.blankj.utilcode.util.SizeUtils;

public class CertificateAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> items;
    /**
     * Cap on images; once items.size() reaches it, the add slot disappears.
     */
    public final int maxCount;
    /**
     * When the list is null or empty, true shows a lone add slot and false shows nothing.
     */
    public boolean showEmpty = true;
    public String placeholderText;
    public CertificateListener listener;

    public CertificateAdapter(Context context, List<String> items, int maxCount) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // Example with maxCount 3: 0 items gives 1 (add slot only, if showEmpty), 2 items gives 3
        // (two images plus add), 3 items gives 3 (no add slot).
        if (null == items || items.size() == 0) {
            return showEmpty ? 1 : 0;
        } else {
            if (items.size() < maxCount) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the last slot is the "add" item while there is room for more
        if ((items == null || items.size() < maxCount) && position == getItemCount() - 1) {
            return -1;
        } else {
            // RecyclerView.Adapter's default type is 0, which onCreateViewHolder maps to an image
            // row.
            return super.getItemViewType(position);
        }
    }

    public void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Both kinds of row inflate the same layout, so each holder hides or fills the parts
            // it doesn't use.
            View view = LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Hides the add label that the shared layout also carries.
            imageViewHolder.addText.setVisibility(View.GONE);
            // Image holders exist only at positions below items.size(), so this index is in range.
            String url = items.get(holder.getBindingAdapterPosition());
            loadImage(url, imageViewHolder.imageView);
            imageViewHolder.imageView.setOnClickListener(view -> handleItemClick(holder, view));
            imageViewHolder.deleteView.setVisibility(View.VISIBLE);
            imageViewHolder.deleteView.setOnClickListener(view -> handleDeleteClick(holder, view));
        } else if (holder instanceof AddViewHolder) {
            // With no placeholder set, the layout's own label text stays.
            if (placeholderText != null) {
                AddViewHolder AddViewHolder = (AddViewHolder) holder;
                AddViewHolder.addText.setText(placeholderText);
                AddViewHolder.addText.setCompoundDrawablePadding(0);
            }
            holder.itemView.setOnClickListener(view -> handleAddClick(view));
        }
    }

    public final void loadImage(String path, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            // Any path containing "http" is loaded as a URL; everything else is treated as a local
            // file path; both use an 8 dp corner radius.
            if (path.contains("http")) {
                ImageLoader2.getLoader().loadRoundedUrl(context, imageView, path, SizeUtils.dp2px(8.0F));
            } else {
                ImageLoader2.getLoader().loadRoundedFile(context, imageView, new File(path), SizeUtils.dp2px(8.0F));
            }
        } else {
            // A null or empty path loads nothing and notifies the listener instead.
            if (listener != null) {
                listener.onEmptyClick();
            }
        }
    }

    private void handleItemClick(RecyclerView.ViewHolder viewHolder, View v) {
        if (listener != null) {
            listener.onItemClick(viewHolder.getBindingAdapterPosition());
        }
    }

    private void handleDeleteClick(RecyclerView.ViewHolder viewHolder, View v) {
        if (listener != null) {
            listener.onDeleteClick(viewHolder.getBindingAdapterPosition());
        }
    }

    private void handleAddClick(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    public void setListener(CertificateListener listener) {
        this.listener = listener;
    }

    public interface CertificateListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onAddClick();

        void onEmptyClick();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView addText;
        public ImageView imageView, deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            addText = itemView.findViewById(R.id.add_tv);
            imageView = itemView.findViewById(R.id.item_certificate_iv);
            deleteView = itemView.findViewById(R.id.del_iv);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public TextView addText;

        public AddViewHolder(View itemView) {
            super(itemView);
            addText = itemView.findViewById(R.id.add_tv);
        }
    }
}
