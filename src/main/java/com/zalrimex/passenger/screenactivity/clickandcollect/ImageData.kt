/*
 * Pairs a picked Image with the Bitmap that the receipt list displays.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.graphics.Bitmap

import com.esafirm.imagepicker.model.Image

data class ImageData(val image: Image, val imageBitmap: Bitmap)
