/*
 * A bottom-sheet view that lets the user pick either a date and time or a buffer duration, then
 * passes one DateTime to the listener. Construction inflates the layout, puts the view in a
 * non-cancelable BottomSheetDialog and wires handlers for the view model's mode. Attaching to the
 * window binds the view-model values to the widgets, and detaching calls viewModel.clear(). In
 * Normal mode the date and time pickers push into two view-model subjects that a combined
 * subscription renders; in Duration mode two number pickers add hours and quarter hours to the
 * first value.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalrimex.passenger.R
import com.zalrimex.passenger.screenactivity.mainbooking.formatDate
import com.zalrimex.passenger.screenactivity.mainbooking.formatTime
import com.zalrimex.passenger.util.DateTimeHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.rxkotlin.Observables

import com.zalrimex.passenger.util.ui.RangeTimePickerDialog

import kotlinx.android.synthetic.main.view_datetime_sheet.view.*

import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.MutableDateTime
import org.joda.time.format.DateTimeFormat

import timber.log.Timber

class DateTimeSelectionSheet(
    context: Context,
    timePickerViewModel: TimePickerViewModel,
    listener: (DateTime) -> Unit
) : ConstraintLayout(context) {

    /**
     * Shown by the hour picker, where the picker value is an index into this array; entries are
     * parsed with toInt, so they must stay numeric.
     */
    private val hours = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")
    /**
     * Quarter-hour steps for the minute picker, so index 2 stands for 30 minutes.
     */
    private val mins = arrayOf("0", "15", "30", "45")

    private val timeConfirm: (DateTime) -> Unit
    internal val viewModel: TimePickerViewModel
    private val sheetDialog: BottomSheetDialog

    init {
        // The layout is inflated before initialise(), because the synthetic view references used
        // by registerActions() need the child views to exist.
        View.inflate(context, R.layout.view_datetime_sheet, this)
        timeConfirm = listener
        viewModel = timePickerViewModel
        sheetDialog = BottomSheetDialog(context)
        // Together with setCanceledOnTouchOutside(false), this leaves the confirm button as the
        // only way dismiss() closes the sheet.
        sheetDialog.setCancelable(false)
        initialise()
    }

    private fun initialise() {
        sheetDialog.setCanceledOnTouchOutside(false)
        sheetDialog.setContentView(this)
        registerActions()
    }

    fun show(): DateTimeSelectionSheet {
        sheetDialog.show()
        return this
    }

    /**
     * Sends the result and closes the sheet only when a result is produced; in any other case the
     * sheet stays open.
     */
    private fun dismiss() {
        when (viewModel.mode) {
            TimeMode.Normal -> {
                // The date part comes from the first subject and the clock part from the second,
                // with millis zeroed; for example, 5 March plus 14:30:00 gives 5 March
                // 14:30:00.000.
                val date = viewModel.firstCategoryDateTime.value
                val time = viewModel.secondCategoryDateTime.value
                if (date != null && time != null) {
                    timeConfirm.invoke(
                            date.withTime(time.hourOfDay, time.minuteOfHour, time.secondOfMinute, 0))
                    sheetDialog.dismiss()
                }
            }
            TimeMode.Duration -> {
                val fromDate = viewModel.firstCategoryDateTime.value
                fromDate?.let { pick ->

                    val selectedHours = hours[hourDurationPicker.value].toInt()
                    val selectedMins = mins[minsDurationPicker.value].toInt()


                    // A zero buffer is refused with an error hint, and the sheet stays open.
                    if (selectedHours == 0 && selectedMins == 0) {
                        dateTimeHintTextView.setTextColor(resources.getColor(R.color.errored_text))
                        dateTimeHintTextView.text = "At least 15 mins buffer time"
                    } else {
                        timeConfirm.invoke(pick.plusHours(selectedHours).plusMinutes(selectedMins))
                        sheetDialog.dismiss()
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Runs from onAttachedToWindow, so widgets are bound only once the dialog has attached the
     * view.
     */
    private fun bindData() {
        when (viewModel.mode) {
            TimeMode.Normal -> {
                dateButton.visibility = View.VISIBLE
                timeButton.visibility = View.VISIBLE
                durationPickerContainer.visibility = View.GONE
                bindInNormalMode()
            }
            TimeMode.Duration -> {
                dateTimeHintTextView.text = "Add buffer time for your flight"
                dateButton.visibility = View.GONE
                timeButton.visibility = View.GONE
                durationPickerContainer.visibility = View.VISIBLE
                bindInDurationMode()
            }
            else -> Unit
        }
    }

    private fun bindInNormalMode() {
        // combineLatest emits only after both subjects hold a value; ViewScopeProvider disposes
        // the subscription when the view detaches.
        Observables.combineLatest(
                viewModel.firstCategoryDateTime,
                viewModel.secondCategoryDateTime)
            .distinctUntilChanged()
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ (date, time) ->

                val pickedTime = date.withTime(time.hourOfDay, time.minuteOfHour, time.secondOfMinute, 0)

                dateButton.text = formatDate(date)
                // Today's times use formatTime; other days use the "h:mma" pattern, which prints
                // something like "3:05PM".
                timeButton.text = if (DateTimeHelper.isToday(date)) {
                    formatTime(time)
                } else DateTimeFormat.forPattern("h:mma").print(time)

                // The button state and the hint color follow the view model's validity check.
                val enableSubmit = viewModel.isPickedDateValid(pickedTime)
                selectTimeConfirmButton.isEnabled = enableSubmit

                dateTimeHintTextView.setTextColor(resources.getColor(
                        if (enableSubmit) R.color.brand_blue else R.color.errored_text))
                if (enableSubmit) dateTimeHintTextView.text = "You can book up to 48 hours ahead"

                // These checks run after the default hint, so a past time or an out-of-range time
                // replaces the "up to 48 hours" text; if both apply, the over-range message is the
                // one shown.
                if (viewModel.inThePast(pickedTime)) {
                    dateTimeHintTextView.text = "You can't place booking for the past"
                }

                if (viewModel.overRange(pickedTime)) {
                    dateTimeHintTextView.text = "You can ONLY book up to 48 hours ahead"
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Presets the pickers once from the gap between the two stored values; later changes to the
     * subjects are not observed here.
     */
    private fun bindInDurationMode() {
        val fromDate = viewModel.firstCategoryDateTime.value
        val toDate = viewModel.secondCategoryDateTime.value

        if (fromDate == null || toDate == null) return

        val minutesBetween = Minutes.minutesBetween(fromDate, toDate).minutes
        val hoursBetween = Hours.hoursBetween(fromDate, toDate).hours

        // A gap of 30 minutes or less, including a negative gap, gives a 30-minute preset.
        if (minutesBetween <= 30) { // up to 30 mins
            hourDurationPicker.value = 0
            minsDurationPicker.value = 2
        } else {

            if (minutesBetween > 60) { // > 60 mins

                // A gap of more than 11 whole hours still selects the last entry, index 11.
                hourDurationPicker.value = hours.indexOfLast {
                    it.toInt() <= hoursBetween
                }

                // minutes left over after the whole hours
                minsDurationPicker.value = mins.indexOfLast {
                    // The remainder is rounded down to a quarter hour. For example, 135 minutes
                    // gives hoursBetween 2 and remainder 15, so the pickers show index 2 and index
                    // 1.
                    it.toInt() <= minutesBetween % 60
                }
            } else { // 30 mins < time <= 60 mins

                // A gap between 31 and 60 minutes gives a one-hour preset.
                hourDurationPicker.value = 1 // set 1 hours,
                minsDurationPicker.value = 0 // 0 mins
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view model is cleared whenever the sheet leaves the window.
        viewModel.clear()
    }

    /**
     * This is called from init, so the handlers match the mode at construction time.
     */
    private fun registerActions() {
        selectTimeConfirmButton.setOnClickListener {
            dismiss()
        }
        when (viewModel.mode) {
            TimeMode.Normal -> {
                registerDateTimePickerAction()
            }
            TimeMode.Duration -> {
                registerNumberPickerAction()
            }
            else -> Unit
        }
    }


    private fun registerNumberPickerAction() {
        // This keeps the pickers' text fields from taking focus, so values can be changed only by
        // scrolling.
        hourDurationPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        minsDurationPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        hourDurationPicker.displayedValues = hours
        minsDurationPicker.displayedValues = mins

        hourDurationPicker.minValue = 0
        minsDurationPicker.minValue = 0

        // The picker ranges match the array indexes, which dismiss() and bindInDurationMode() rely
        // on.
        hourDurationPicker.maxValue = hours.size - 1
        minsDurationPicker.maxValue = mins.size - 1
    }

    private fun registerDateTimePickerAction() {
        dateButton.setOnClickListener {
            val date = viewModel.firstCategoryDateTime.value
            date?.let {
                val fromNow = DateTime.now()
                // The picker accepts dates from now up to 48 hours from now.
                val upToEndOfTomorrow = DateTime.now().plusHours(48)
                val dpd = DatePickerDialog(
                        context,
                        { _, year, month, day ->
                            val picked = MutableDateTime(it)
                            picked.year = year
                            // DatePickerDialog months count from 0 and Joda months from 1, hence
                            // the +1 here and the -1 when the dialog is opened.
                            picked.monthOfYear = month + 1
                            picked.dayOfMonth = day
                            // Only the date fields change; the previous time of day is kept from
                            // the copied value.
                            viewModel.firstCategoryDateTime.onNext(picked.toDateTime())
                        }, it.year, it.monthOfYear - 1, it.dayOfMonth)

                dpd.datePicker.minDate = fromNow.millis
                dpd.datePicker.maxDate = upToEndOfTomorrow.millis
                dpd.show()
            }
        }
        timeButton.setOnClickListener {
            viewModel.secondCategoryDateTime.value?.let {

                // A stored time in the past is replaced by the current time, which then supplies
                // the seconds and date of the result; only the hour and minute come from the
                // dialog.
                val defaultTime = if (it.isBefore(DateTime.now())) DateTime.now() else it
                RangeTimePickerDialog(
                        context,
                        TimePickerDialog.OnTimeSetListener { _, hour, min ->
                            val selectedTime = MutableDateTime(defaultTime)
                            selectedTime.hourOfDay = hour
                            selectedTime.minuteOfHour = min
                            viewModel.secondCategoryDateTime.onNext(selectedTime.toDateTime())
                        },
                        it.hourOfDay,
                        it.minuteOfHour, false).show()
            }
        }
    }
}
