package app.online

/** The home tabs as the analytics name them, in tab order: For you, Trending, Festival. */
class OnlineStickerType {
    companion object {
        val homeTabNames: List<String> = listOf("For_you", "Trending", "fes")
    }
}
