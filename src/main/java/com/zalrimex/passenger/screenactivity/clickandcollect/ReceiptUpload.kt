/*
 * Uploads a receipt bitmap in three chained steps: request an upload URL, send the file, then
 * confirm by document reference. Each step starts only after the one before it succeeds, and any
 * error ends the Single.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.content.Context
import android.graphics.Bitmap

import com.zalrimex.passenger.model.DocumentInfo

import io.reactivex.Single

fun UploadReceiptActivity.uploadReceipt(
    image: Bitmap,
    request: ReceiptRequest,
    context: Context
): Single<DocumentInfo> = viewModel.passengerApiService.requestUploadUrl(request)
    .flatMap { documentInfo ->
        viewModel.passengerApiService.uploadFile(image, documentInfo)
    }
    .flatMap {
        viewModel.passengerApiService.confirmUpload(it.documentReference)
    }
