package app.search

/** Counts the taps on the search fields between two "search/time" reports. */
object SearchStats {
    @JvmField
    var focusCount = 0
}
