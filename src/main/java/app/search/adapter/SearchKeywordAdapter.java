/*
 * Binds search keyword rows of two kinds, hot and history, each to its own layout. The constructor
 * registers one layout per KeyWord type constant in the inherited layoutIds map, and convert picks
 * its branch from the holder's view type. Hot rows are ranked by layout position: the first three
 * get bold text, colored badges and a running scanning animation, while later rows are reset to
 * plain styling with the animation stopped. History rows only show their word.
 */
package app.search.adapter;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milavia.sticker.maker.search.model.KeyWord;
import com.milavia.sticker.maker.widget.ScanningRoundView;

import adapter.item.MultiItemAdapter;

import wasticker.animated.sticker.R;

public final class SearchKeywordAdapter extends MultiItemAdapter {
    public SearchKeywordAdapter() {
        super(null);
        int hot = KeyWord.Companion.getHOT();
        // Maps the hot type constant to its layout so the base adapter can inflate the right view
        // for that type; the next line does the same for history.
        SparseIntArray layouts = (SparseIntArray)this.layoutIds.getValue();
        layouts.put(hot, R.layout.item_search_hot_keyword);
        int history = KeyWord.Companion.getHISTORY();
        ((SparseIntArray)this.layoutIds.getValue()).put(history, R.layout.item_search_history_keyword);
    }

    @Override
    public void convert(BaseViewHolder holder, Object data) {
        KeyWord item = (KeyWord) data;
        int itemViewType = holder.getItemViewType();
        if (itemViewType == KeyWord.Companion.getHOT()) {
            ScanningRoundView sr = (ScanningRoundView)holder.getView(R.id.sr);
            TextView tvTop = (TextView)holder.getView(R.id.tvTop);
            TextView tvIndex = (TextView)holder.getView(R.id.tvIndex);
            holder.setText(R.id.tvWord, (CharSequence)item.getKeyWord());
            // The rank shown is one-based: layout position 0 displays "1" and position 3 displays
            // "4".
            holder.setText(R.id.tvIndex, String.valueOf(holder.getLayoutPosition() + 1));
            int position = holder.getLayoutPosition();
            // Positions 0, 1 and 2 fall through to the shared top-three styling after the switch;
            // every other position resets the row and returns early.
            switch(position) {
                case 0:
                    // Style 1 is bold; cases 0 to 2 differ only in their red, orange or yellow
                    // backgrounds.
                    tvIndex.setTypeface(Typeface.defaultFromStyle(1));
                    tvIndex.setBackground(getContext().getResources().getDrawable(R.drawable.bg_search_red_corners_2dp));
                    tvTop.setBackground(getContext().getResources().getDrawable(R.drawable.bg_search_red_corners_18dp));
                    break;
                case 1:
                    tvIndex.setTypeface(Typeface.defaultFromStyle(1));
                    tvTop.setBackground(getContext().getResources().getDrawable(R.drawable.bg_search_orange_corners_18dp));
                    tvIndex.setBackground(getContext().getResources().getDrawable(R.drawable.bg_search_orange_corners_2dp));
                    break;
                case 2:
                    tvIndex.setTypeface(Typeface.defaultFromStyle(1));
                    tvTop.setBackground(getContext().getResources().getDrawable(R.drawable.bg_search_yellow_corners_18dp));
                    tvIndex.setBackground(getContext().getResources().getDrawable(R.drawable.bg_search_yellow_corners_2dp));
                    break;
                // Every style a top-three row may have set is undone here, because a recycled
                // holder can move from rank 1 to rank 10.
                default:
                    tvIndex.setTypeface(Typeface.defaultFromStyle(0));
                    tvIndex.setTextColor(ContextCompat.getColor(getContext(), R.color.search_tv_color));
                    tvIndex.setBackground(null);
                    holder.setVisible(R.id.rlTop, false);
                    // Stops a running animation, rewinds the view's offset to its start and
                    // redraws, so no leftover scan frame stays on screen.
                    if (sr.animator != null) {
                        ValueAnimator animator = sr.animator;
                        if (animator != null) {
                            if (animator.isRunning()) {
                                sr.animator.cancel();
                            }
                        }
                    }

                    sr.offset = sr.startOffset;
                    sr.postInvalidate();
                    return;
            }

            // Top-three rows get white index text over their colored badge, show the rlTop
            // container and start the animation.
            tvIndex.setTextColor(Color.WHITE);
            holder.setVisible(R.id.rlTop, true);
            sr.startAnimation();
        } else if (itemViewType == KeyWord.Companion.getHISTORY()) {
            holder.setText(R.id.tvWord, (CharSequence)item.getKeyWord());
        }

    }
}
