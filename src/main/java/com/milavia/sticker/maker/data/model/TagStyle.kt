/*
 * Describes one tag style read from JSON, either an image resource or a text style with text, fill
 * and stroke colors. isValid checks the fields each kind needs, the color getters parse the
 * strings into ints on every access, and getTags resolves keys into their matching styles.
 */
package com.`milavia`.sticker.maker.data.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TagStyle(
    @SerializedName("key")
    val key: String,
    @SerializedName("resource_type")
    val type: String,
    @SerializedName("resource")
    val resource: String,
    @SerializedName("text_color")
    val stringColor: String? = null,
    @SerializedName("fill_color")
    val boxColor: String? = null,
    @SerializedName("stroke_color")
    val strokeColor: String? = null
) : Serializable {
    val isImageType: Boolean
        get() = TYPE_IMAGE == type

    val isValid: Boolean
        get() {
            // An image style needs only a resource; any other type value needs the resource and
            // all three colors non-empty.
            return if (isImageType) {
                resource.isNotEmpty()
            } else {
                resource.isNotEmpty() && !stringColor.isNullOrEmpty() && !boxColor.isNullOrEmpty() && !strokeColor.isNullOrEmpty()
            }
        }

    // Unparseable colors fall back to 0
    val parsedBoxColor: Int
        get() = if (boxColor.isNullOrEmpty()) 0 else try {
            // Reparsed on each access with no caching; null and empty strings also give 0, which
            // is fully transparent.
            Color.parseColor(boxColor)
        } catch (e: Exception) {
            0
        }

    val parsedStringColor: Int
        get() = if (stringColor.isNullOrEmpty()) 0 else try {
            Color.parseColor(stringColor)
        } catch (e: Exception) {
            0
        }

    val parsedStrokeColor: Int
        get() = if (strokeColor.isNullOrEmpty()) 0 else try {
            Color.parseColor(strokeColor)
        } catch (e: Exception) {
            0
        }

    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_STRING = "string"

        @JvmStatic
        private fun getTag(
            tagStyleOptions: List<TagStyle>,
            keyStyle: String?
        ): TagStyle? {
            if (keyStyle == null) return null
            // Linear scan returning the first style with a matching key, so duplicate keys resolve
            // to the earliest entry.
            for (opt in tagStyleOptions) {
                if (opt.key == keyStyle) return opt
            }
            return null
        }

        @JvmStatic
        fun getTags(
            tagStyleOptions: List<TagStyle>,
            keyStyleList: List<String?>?
        ): List<TagStyle>? {
            // A null or empty key list gives null, but keys that match nothing give an empty list;
            // results follow key order and skip null or unknown keys.
            if (keyStyleList.isNullOrEmpty()) return null
            val tagStyles: MutableList<TagStyle> = ArrayList()
            for (keyTag in keyStyleList) {
                getTag(tagStyleOptions, keyTag)?.let {
                    tagStyles.add(it)
                }
            }
            return tagStyles
        }
    }
}
