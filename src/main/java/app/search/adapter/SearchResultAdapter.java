/*
 * Shows search results as a mixed list of empty placeholders, section titles and sticker
 * resources, with one binder per item class registered in the constructor so the base binder
 * adapter picks the row type from each item's class. Sticker resource rows nest a five-column grid
 * of the pack's images and forward taps to the listener passed in at construction, both through
 * StickerClickListener and through the nested image adapter. The LoadMoreModule interface marks
 * the adapter for paging support.
 */
package app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milavia.sticker.maker.data.model.StickerPack;
import com.milavia.sticker.maker.data.model.StickerResource;
import com.milavia.sticker.maker.search.model.EmptyBean;
import com.milavia.sticker.maker.search.model.TitleBean;

import app.home.adapter.StickerListAdapter;
import app.home.adapter.StickerResourceAdapter;
import app.home.remind.RemindHelper;

import wasticker.animated.sticker.R;

public final class SearchResultAdapter extends BaseBinderAdapter implements LoadMoreModule {
    /**
     * Read at click time by StickerClickListener and at bind time for each nested image adapter;
     * when it is null, row taps are ignored.
     */
    public SearchResultAdapter.OnItemClickListener itemClickListener;

    public SearchResultAdapter(OnItemClickListener onItemClickListener) {
        super(null);
        this.itemClickListener = onItemClickListener;
        // Each item class is tied to one binder, so these three registrations decide which layout
        // any item in the list gets.
        addItemBinder(EmptyBean.class, new EmptyDelegate());
        addItemBinder(TitleBean.class, new TitleDelegate());
        addItemBinder(StickerResource.class, new StickerResourceDelegate());
    }

    /**
     * Narrows the sticker list listener to the one callback used here, so the same object can
     * serve row clicks and each nested StickerResourceAdapter.
     */
    public interface OnItemClickListener extends StickerListAdapter.StickerListListener {
        @Override
        void onStickerClick(StickerResource stickerResource, int position);
    }

    /**
     * Static because it needs no adapter state; fills the title row with a heading and the
     * searched keyword.
     */
    public static final class TitleDelegate extends BaseItemBinder<Object, BaseViewHolder> {
        @Override
        public void convert(BaseViewHolder holder, Object item) {
            TitleBean data = (TitleBean) item;
            TextView tvTitle = (TextView)holder.getView(R.id.tvTitle);
            TextView tvKeyWord = (TextView)holder.getView(R.id.tvKeyWord);
            tvTitle.setText((CharSequence)data.getTitle());
            tvKeyWord.setText((CharSequence)data.getKeyWord());
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_title, parent, false);
            return new BaseViewHolder(view);
        }
    }

    /**
     * Non-static so it can reach the outer adapter's itemClickListener, both during binding and
     * through getOuterAdapter from StickerClickListener.
     */
    public final class StickerResourceDelegate extends BaseItemBinder<Object, BaseViewHolder> {
        @Override
        public void convert(BaseViewHolder holder, Object item) {
            StickerResource stickerResource = (StickerResource) item;
            RecyclerView stickerResourceImageList = (RecyclerView)holder.getView(R.id.sticker_resource_image_list);
            TextView title = (TextView)holder.getView(R.id.sticker_resource_title);
            ImageView imageView = (ImageView)holder.getView(R.id.ivAnimate);
            ImageView redDot = (ImageView)holder.getView(R.id.sticker_resource_red_dot);
            stickerResourceImageList.setHasFixedSize(true);
            title.setText((CharSequence)stickerResource.getName());
            StickerPack stickerPackData = stickerResource.getStickerPack();
            // A new listener is attached on every bind, replacing the one left from the resource
            // this recycled view showed before.
            holder.itemView.setOnClickListener(new StickerClickListener(this, stickerResource, holder));
            if (stickerResource.isAnimated()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            if (RemindHelper.isNewResource(stickerResource)) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }

            // A fresh nested adapter and five-column grid are built on each bind; the position
            // passed is the one at bind time, unlike the click listener, which reads it when
            // tapped.
            stickerResourceImageList.setAdapter(new StickerResourceAdapter(stickerPackData, stickerResource, SearchResultAdapter.this.itemClickListener, holder.getLayoutPosition()));
            stickerResourceImageList.setLayoutManager(new GridLayoutManager(stickerResourceImageList.getContext(), 5));
            // Drops scroll listeners left on the recycled inner list by earlier bindings.
            stickerResourceImageList.clearOnScrollListeners();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_resource_list_item, parent, false);
            return new BaseViewHolder(view);
        }

        /**
         * Gives StickerClickListener access to the outer adapter, whose listener it reads on each
         * click.
         */
        SearchResultAdapter getOuterAdapter() {
            return SearchResultAdapter.this;
        }
    }

    /**
     * Placeholder row with a fixed layout; convert binds nothing, so the item's contents are never
     * read.
     */
    public static final class EmptyDelegate extends BaseItemBinder<Object, BaseViewHolder> {
        @Override
        public void convert(BaseViewHolder holder, Object item) {
            // The empty placeholder has nothing to bind.
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_empty, parent, false);
            return new BaseViewHolder(view);
        }
    }
}
