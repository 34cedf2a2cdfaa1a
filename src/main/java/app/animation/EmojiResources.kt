package app.animation

/** The emojis of the mix wheels, each named by its code point, as the mixed images are. */
object EmojiResources {
    @JvmField
    val emojis = arrayOf(
        "1f600", "1f602", "1f60d", "1f60e", "1f622", "1f621", "1f631", "1f634",
        "1f917", "1f914", "1f973", "1f97a", "1f47b", "1f4a9", "1f436", "1f431",
        "1f984", "1f33b", "1f355", "1f383", "1f480", "1f916", "1f47d", "2764"
    )

    /** The emoji itself, for showing it as text. */
    fun toText(emoji: String): String = String(Character.toChars(emoji.toInt(16)))

    /** Where the mixed image of two emojis is served: the app's image host, or the `sticker.images` setting. */
    fun mixUrl(first: String, second: String) =
        System.getProperty("sticker.images", "https://cdn.sticker-assets.example/") + "emojimix/" + first + "_" + second + ".webp"
}
