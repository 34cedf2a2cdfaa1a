package com.`milavia`.sticker.maker.data.model

/** List row that advertises the sticker-maker app. */
class StickerBanner

/** List row that opens the emoji mix. */
object EmojimixBanner
