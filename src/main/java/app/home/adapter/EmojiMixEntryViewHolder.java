/*
 * Holds the emoji-mix entry row; its only work is making the whole row open the emoji mix screen
 * through the shared EmojiMixClickListener.
 */
package app.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmojiMixEntryViewHolder extends RecyclerView.ViewHolder {
    public EmojiMixEntryViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(EmojiMixClickListener.INSTANCE);
    }
}
