package com.`milavia`.sticker.maker.data.model

import com.google.gson.annotations.SerializedName

data class Type(
    @SerializedName("key")
    val key: Int = 0,
    @SerializedName("tags")
    val tags: List<String>? = null
) {
    companion object {
        /**
         * Get tag keys from type list base on type key.
         *
         * @param typeList list of Type.
         * @param typeKey  key of type.
         * @return list of tag keys if available. Null otherwise.
         */
        @JvmStatic
        fun getTagKeys(
            typeList: List<Type>,
            typeKey: Int
        ): List<String>? {
            for (type in typeList) {
                if (type.key == typeKey) {
                    // Null means no type has this key. A matching type without tags gives an empty
                    // list, so callers can tell the two cases apart.
                    return if (type.tags != null) type.tags else emptyList<String>()
                }
            }
            return null
        }

        /**
         * Get first not null list of tag keys.
         *
         * @param typeList list of Type.
         * @param types    list of type keys.
         * @return list of tag keys.
         */
        @JvmStatic
        fun getTagKeys(
            typeList: List<Type>,
            types: List<Int>
        ): List<String>? {
            for (defaultTypeKey in types) {
                val tagKeys =
                    getTagKeys(typeList, defaultTypeKey)
                // An empty list is non-null, so a matched type with no tags ends the search.
                if (tagKeys != null) {
                    return tagKeys
                }
            }
            return null
        }
    }
}
