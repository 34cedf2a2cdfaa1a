/*
 * Renders square 512-pixel sticker images onto new ARGB_8888 bitmaps. createStickerBitmap paints a
 * dimmed rounded background, then stacks an optional image above a wrapped, centered text block so
 * that the pair is vertically centered as one column. createStickerWithLock copies an existing
 * sticker, dims it with the same rounded overlay and centers a lock image on top. Both share
 * MASK_COLOR and a 10dp corner radius, and each call builds and returns its own bitmap.
 */
package com.`milavia`.sticker.maker.data.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.common.android.ui.util.DimenUtils

private const val MASK_COLOR = 0x80000000.toInt()

fun createStickerBitmap(text: String, bitmap: Bitmap? = null): Bitmap {
    val canvasSize = 512
    //Canvas
    val outputBitmap =
        Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(outputBitmap)
    // One paint is reused for the background, the text and the image, so the text stage resets
    // color and style before use.
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    //Draw background
    paint.color = MASK_COLOR
    paint.style = Paint.Style.FILL
    val cornerRadius = DimenUtils.dpToPx(10f)
    val rectF = RectF(0f, 0f, canvasSize.toFloat(), canvasSize.toFloat())
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
    //Draw text
    val paddingH = 16f
    val paddingV = DimenUtils.dpToPx(18.0f)
    // With 16 px on each side, the wrap width is 512 - 32 = 480 px; paddingH is raw pixels, while
    // the text size comes from the dp-converted paddingV.
    val textWidth = (canvasSize - 2 * paddingH).toInt()
    val dx = paddingH
    // Set up the paint for the text
    paint.textSize = paddingV
    paint.color = Color.LTGRAY
    paint.style = Paint.Style.FILL
    // Create a StaticLayout
    val staticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            paint,
            textWidth
        )
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
    } else {
        StaticLayout(
            text,
            paint,
            textWidth,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            0f,
            false
        )
    }
    //Draw bitmap
    val textRealHeight = staticLayout.height
    // Zero when there is no image, so the text is then centered on its own.
    val dyOffset = bitmap?.height ?: 0
    bitmap?.let {
        canvas.drawBitmap(
            bitmap,
            (canvasSize - bitmap.width) / 2f, (canvasSize - dyOffset - textRealHeight) / 2f,
            paint
        )
    }
    // The image and text form one stack: with an image 100 high and text 60 high, the image top is
    // (512-100-60)/2 = 176 and the text top is (512-60+100)/2 = 276, directly below it.
    val startY = (canvasSize - textRealHeight + dyOffset) / 2f
    // Save the canvas state before translating
    canvas.save()
    // StaticLayout always draws from the canvas origin, so the translate positions it and the
    // restore below undoes the shift.
    canvas.translate(dx, startY)
    // Draw the text
    staticLayout.draw(canvas)
    // Restore the canvas to its original state
    canvas.restore()
    return outputBitmap
}

fun createStickerWithLock(originSticker: Bitmap, lockBitmap: Bitmap): Bitmap {
    val canvasSize = 512
    val outputBitmap =
        Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(outputBitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // The source sticker is drawn unscaled at the top-left, so any part beyond 512 px is clipped.
    canvas.drawBitmap(originSticker, 0f, 0f, paint)
    paint.color = MASK_COLOR
    paint.style = Paint.Style.FILL
    val cornerRadius = DimenUtils.dpToPx(10f)
    val sideLength = canvasSize
    val rectF = RectF(0f, 0f, sideLength.toFloat(), sideLength.toFloat())
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
    paint.color = Color.BLACK
    // Centers the lock: a 64 px wide lock starts at x = 256 - 32 = 224.
    val bitmapDrawX = sideLength / 2f - lockBitmap.width / 2f
    val bitmapDrawY = sideLength / 2f - lockBitmap.height / 2f
    canvas.drawBitmap(lockBitmap, bitmapDrawX, bitmapDrawY, paint)
    return outputBitmap
}
