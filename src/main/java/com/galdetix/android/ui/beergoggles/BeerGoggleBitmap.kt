/*
 * Builds a full-screen backdrop from a drawable resource. It decodes the image, blurs it with the
 * RenderScript intrinsic blur, draws the result through a color filter in the overlay color, and
 * stretches it to the display size. The blur radius and overlay color are mutable settings read on
 * each call, so a change applies to the next bitmap produced. Each call creates and destroys its
 * own RenderScript context.
 */
package com.galdetix.android.ui.beergoggles

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.FloatRange
import android.support.v8.renderscript.Allocation
import android.support.v8.renderscript.Element
import android.support.v8.renderscript.RenderScript
import android.support.v8.renderscript.ScriptIntrinsicBlur
import android.util.DisplayMetrics
import com.galdetix.android.ui.R
import com.galdetix.android.ui.color
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

class BeerGoggleBitmap(private val activity: Activity) {

    @FloatRange(from = 0.0, to = 25.0)
    var blurRadius = activity.resources.getInteger(R.integer.default_blur_radius).toFloat()
        set(value) {
            // Values outside 1 to 25 inclusive, such as 0.5 or 30, are rejected, because the
            // intrinsic blur only accepts radii up to 25.
            if (value !in 1f..25f) {
                throw IllegalStateException("Invalid radius: $value. Must be > 1 and < 25")
            }

            field = value
        }

    @ColorInt
    var overlayColor = activity.color(R.color.c4_black_20)
    fun getDrawable(@DrawableRes drawable: Int): Bitmap {
        val image = BitmapFactoryInstrumentation.decodeResource(activity.resources, drawable)
        val blurredImage = Bitmap.createBitmap(image)

        val renderScript = RenderScript.create(activity)
        val intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val allocIn = Allocation.createFromBitmap(renderScript, image)
        val allocOut = Allocation.createFromBitmap(renderScript, blurredImage)

        intrinsicBlur.setRadius(blurRadius)
        intrinsicBlur.setInput(allocIn)
        intrinsicBlur.forEach(allocOut)
        allocOut.copyTo(blurredImage)
        // Frees the native RenderScript resources once the blurred pixels have been copied back
        // into the bitmap.
        allocIn.destroy()
        allocOut.destroy()
        intrinsicBlur.destroy()
        renderScript.destroy()

        val tintPaint = Paint().apply {
            // SRC_ATOP draws the overlay color only where the image has alpha, so it tints the
            // pixels without filling transparent areas.
            colorFilter = PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_ATOP)
        }

        val tintedImage = Bitmap.createBitmap(blurredImage.width, blurredImage.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(tintedImage)
        canvas.drawBitmap(blurredImage, 0f, 0f, tintPaint)

        val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val screenWidth = displayMetrics.widthPixels

        // Stretches the image to the screen's pixel width and height without keeping its aspect
        // ratio, and passing false skips filtering while scaling.
        return Bitmap.createScaledBitmap(tintedImage, screenWidth, screenHeight, false)
    }
}
