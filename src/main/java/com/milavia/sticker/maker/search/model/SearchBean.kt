package com.`milavia`.sticker.maker.search.model

import com.`milavia`.sticker.maker.data.model.StickerResource

/** The search endpoint's payload: the matches, and the recommended packs when nothing matched. */
class SearchBean(
    val resourceList: MutableList<StickerResource>? = null,
    val recommendResourceList: MutableList<StickerResource>? = null
)

/** A title row of the results; keyWord is the word it titles, if any. */
class TitleBean(val title: String, val keyWord: String? = null)

/** The row that says nothing matched. */
class EmptyBean
