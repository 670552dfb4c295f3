/*
 * Collects an order number and up to three receipt photos, then sends each photo against the fare
 * reference from the launching intent and returns the order number as the activity result. Typed
 * text and loading state pass through subjects on UploadReceiptViewModel. Photos arrive from the
 * image picker through onActivityResult into the adapter. Both the text stream and the adapter's
 * empty callback call validate, which shows or hides the confirm and add buttons. Confirm zips one
 * uploadReceipt Single per photo and finishes only when all succeed, and subscriptions end at
 * ON_DESTROY.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.zalrimex.passenger.R
import com.zalrimex.passenger.screenactivity.BaseActivity
import com.zalrimex.passenger.screenactivity.BasePresenter
import com.zalrimex.passenger.util.rx.tap
import com.zalrimex.passenger.util.rx.toggleView
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.OptionSheetViewModel
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.OptionsButtonSheet
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.view_receipt_upload.*
import timber.log.Timber
import java.io.File

class UploadReceiptActivity : BaseActivity() {
    /**
     * Holds the order number, input validity and loading subjects; its passengerApiService is
     * filled in onCreate from the presenter.
     */
    val viewModel = UploadReceiptViewModel()
    internal val adapter: PhotoReceiptRecyclerViewAdapter = PhotoReceiptRecyclerViewAdapter()

    /**
     * Set once in onCreate from the intent extra, which throws if the extra is absent, so later
     * uploads can rely on it.
     */
    private lateinit var fareReference: String

    private val totalImageAllowed: Int = 3

    /**
     * Recomputed on each read: with one photo already added, 3 - 1 = 2 is passed to the picker's
     * limit in openPhotos.
     */
    private val maxNumberOfImage: Int
        get() = totalImageAllowed - adapter.photos.size

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_receipt_upload)
        fareReference = this.intent.getStringExtra("zalrimex.booking.click_collect.data")
            ?: throw IllegalArgumentException("Fare reference is nil")

        // Must run before the next line, which reads passengerApiService from this presenter.
        setPresenter(BasePresenter(application, this))
        viewModel.passengerApiService = presenter.passengerApiService

        photoList.layoutManager = LinearLayoutManager(this)
        photoList.adapter = adapter

        bindData()
        registerActions()

        // Runs when the adapter reports its emptiness: the list is shown only when it holds
        // photos, and the buttons are re-checked against the new count.
        adapter.dataSourceEmpty = object : DataSourceEmpty {
            override fun dataEmpty(empty: Boolean) {
                photoList.toggleView(!empty)
                validate()
            }
        }

        topActionBar.actionBarViewModel.title = "Upload Receipts"
        confirmButton.text = SpannableStringExtension.titlesForActionButton("Confirm and Upload")
    }

    private fun bindData() {
        RxTextView.textChanges(orderNumberEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                val value = it.toString()
                // The text and its non-emptiness are pushed before validate, because validate
                // reads validInput.value.
                viewModel.orderNumber.onNext(value)
                viewModel.validInput.onNext(value.isNotEmpty())
                validate()
            }, {
                Timber.d(it)
            })

        viewModel.isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                // While loading, views are disabled and the action bar shows its loading state, so
                // photos can't be added or confirm tapped twice mid-upload.
                setViewEnable(!it)
                topActionBar.actionBarViewModel.setLoading(it)
            }, {
                Timber.d(it)
            })
    }

    private fun registerActions() {
        addPhotoButton.tap(this, {
            val option = OptionSheetViewModel(arrayListOf("Camera", "Photos"), "Select receipt from", true)
            OptionsButtonSheet(this, option) {
                // The index follows the option list order, 0 for Camera and 1 for Photos; any
                // other value does nothing.
                when (it) {
                    0 -> openCamera()
                    1 -> openPhotos()
                }
            }
        })

        confirmButton.tap(this, {
            viewModel.isLoading.onNext(true)
            val uploadReceipts = adapter.photos.mapIndexed { index, imageData ->
                val request = ReceiptRequest(fareReference, "CLICK_COLLECT_RECEIPT_${index + 1}")
                uploadReceipt(imageData.imageBitmap, request, this)
            }

            // The zipper runs only after every upload Single succeeds; it then returns the current
            // order number under "result" and closes the screen.
            Single.zip(uploadReceipts) {
                viewModel.isLoading.onNext(false)
                val intent = Intent()
                intent.putExtra("result", viewModel.orderNumber.value)
                setResult(RESULT_OK, intent)
                finish()
            }
                .doOnError {
                    // Any single failed upload errors the whole zip; loading is cleared so the
                    // views re-enable, and the activity stays open for another try.
                    viewModel.isLoading.onNext(false)
                    Timber.d("error: $it")
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({}, {
                    Timber.d("error: $it")
                })
        })
    }

    private fun validate() {
        // A null validInput before the first text emission counts as invalid, so confirm needs
        // both typed text and at least one photo.
        confirmButton.toggleView(viewModel.validInput.value == true && adapter.photos.isNotEmpty())
        // The add button hides once three photos are held, matching the picker limit.
        addPhotoButton.toggleView(adapter.photos.size < totalImageAllowed)
    }

    internal fun openCamera() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // requestEachCombined folds all requested permissions into one result, granted only if
        // every one is granted.
        RxPermissions(this).requestEachCombined(*permissions)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                if (it.granted) {
                    // The captured image comes back through onActivityResult.
                    ImagePicker.cameraOnly().start(this)
                } else if (!it.shouldShowRequestPermissionRationale) {
                    val message = "zalrimex will only upload the photos that you take. You'll need to allow camera permission for zalrimex in your device's settings. "
                    showAlertMessageForPermission(message)
                }
            }, {
                Timber.d(it)
            })
    }

    internal fun openPhotos() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        RxPermissions(this).requestEachCombined(*permissions)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                if (it.granted) {
                    ImagePicker.create(this)
                        .showCamera(false)
                        .multi()
                        .limit(maxNumberOfImage)
                        .includeVideo(false)
                        .start()
                } else if (!it.shouldShowRequestPermissionRationale) {
                    val message = "zalrimex will only upload the photos that you choose. You'll need to allow storage permission for zalrimex in your device's settings. "
                    showAlertMessageForPermission(message)
                }
            }, {
                Timber.d(it)
            })
    }

    private fun showAlertMessageForPermission(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
            .setNegativeButton("Cancel") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton("Go to setting") { _, _ ->
                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                i.addCategory(Intent.CATEGORY_DEFAULT)
                // The package URI opens the details page of this app rather than the general
                // settings list.
                i.data = Uri.parse("package:$packageName")
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(i)
            }
            .setCancelable(true)

        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results not meant for the picker skip this block and only reach super.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val images = ImagePicker.getImages(data)

            val imageDataList = images.mapNotNull { image: Image ->
                val imagePath = image.path
                val imgFile = File(imagePath)
                val options = BitmapFactory.Options()
                // Decodes at a quarter of the width and height, a sixteenth of the pixels: a
                // 4000x3000 photo becomes 1000x750.
                options.inSampleSize = 4
                // Files that fail to decode are dropped instead of stopping the whole batch.
                val bitmap = BitmapFactory.decodeFile(imgFile.absolutePath, options) ?: return@mapNotNull null

                ImageData(image, bitmap)
            }

            adapter.addData(imageDataList)
            // Re-checks the buttons, since new photos can enable confirm or reach the three-photo
            // cap.
            validate()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, by which point the ON_DESTROY subscriptions have already
        // been disposed.
        viewModel.clear()
    }
}
