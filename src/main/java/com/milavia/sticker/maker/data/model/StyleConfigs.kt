/*
 * Gson-mapped style settings: default type keys, available tag styles and types; any list may be
 * null when absent.
 */
package com.`milavia`.sticker.maker.data.model

import com.google.gson.annotations.SerializedName

data class StyleConfigs(
    @SerializedName("default_types")
    val defaultTypes: List<Int>? = null,
    @SerializedName("tag_styles")
    val tagStyleList: List<TagStyle>? = null,
    @SerializedName("types")
    val typeList: List<Type>? = null
)
