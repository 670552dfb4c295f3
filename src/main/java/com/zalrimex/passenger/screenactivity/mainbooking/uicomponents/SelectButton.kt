/*
 * Custom view that inflates a layout with a title, primary and secondary text and a loading
 * indicator, then keeps them in step with a SelectButtonViewModel. Each constructor sets the view
 * model before inflating, so the children exist and the model is ready when the view attaches. On
 * attach, the title is copied once and three observables are subscribed on the main thread, each
 * bound to the view's scope through AutoDispose. On detach, the view model is cleared.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrimex.passenger.R
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.SelectButtonViewModel
import com.zalrimex.passenger.util.ui.LoadingView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class SelectButton : ConstraintLayout{
    /**
     * Builds a default view model with no title or style.
     */
    constructor(context: Context) : super(context) {
        viewModel = SelectButtonViewModel()
        initialiseLayout()
    }
    /**
     * Binds the caller's own instance, so the caller and this view share one view model.
     */
    constructor(context: Context, viewModel: SelectButtonViewModel) : super(context) {
        this.viewModel = viewModel
        initialiseLayout()
    }

    constructor(context: Context, attrs: AttributeSet): super(context,attrs){
        val attributes = context.obtainStyledAttributes(attrs,R.styleable.SelectButton)
        // Styleable index 1 holds the label title, index 0 the style name
        val labelTitle = attributes.getString(1)
        val selectButtonStyleType = attributes.getString(0)
        // A style attribute that matches no SelectButtonStyle constant, such as
        // "labelsAppendedToTheLeft", makes valueOf throw; it is rethrown with the raw value so the
        // inflation error names the bad string.
        try {
            val style = SelectButtonStyle.valueOf(selectButtonStyleType)
            viewModel = SelectButtonViewModel(labelTitle, null, null, style)
        }catch (invalidStyle : IllegalArgumentException){
            val errorMessage = "Invalid style selectButton Type: $selectButtonStyleType"
            throw IllegalArgumentException(errorMessage)
        }
        // Recycle only after the last read from attributes.
        attributes.recycle()
        initialiseLayout()
    }
    val viewModel: SelectButtonViewModel
    private fun initialiseLayout(){
        // Inflates the children straight into this layout, so the findViewById calls in bindData
        // find them here.
        View.inflate(context, R.layout.view_selection_button_with_label_prefix_and_loading,this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a view that is attached again gets fresh subscriptions.
        bindData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.clear()
    }

    private fun bindData(){
        val labelTitleTextView = findViewById<TextView>(R.id.buttonTitleTextView)
        // The title is read once per attach rather than observed.
        labelTitleTextView.text = viewModel.labelTitle
        // Views are touched only on the main thread; an error is logged and ends just that stream,
        // while the other two stay bound.
        viewModel.primaryTextObservable.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe({
                    val primaryTextView = findViewById<TextView>(R.id.buttonPrimaryTextView)
                    primaryTextView.text = it
                },{
                    Timber.d(it)
                })

        viewModel.secondaryTextObservable.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe({
                    val secondaryTextView = findViewById<TextView>(R.id.buttonSecondaryTextView)
                    secondaryTextView.text = it
                },{
                    Timber.d(it)
                })


        viewModel.isLoading.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe({
                    val loadingView = findViewById<LoadingView>(R.id.buttonLoadingView)
                    // GONE rather than INVISIBLE, so the indicator takes no space while nothing is
                    // loading.
                    loadingView.visibility = if(it) View.VISIBLE else View.GONE
                },{
                    Timber.d(it)
                })
    }

}
