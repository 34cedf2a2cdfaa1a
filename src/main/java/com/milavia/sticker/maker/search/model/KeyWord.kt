package com.`milavia`.sticker.maker.search.model

import adapter.item.model.TypedItem

/**
 * A search word: a hot word from remote config or one from the history. Gson builds hot words
 * without a type, so they default to HOT.
 */
class KeyWord(val keyWord: String? = null, val type: Int = HOT) : TypedItem {
    override fun getItemType(): Int = type

    companion object {
        val HOT = 1
        val HISTORY = 2
    }
}
