/*
 * Carries the option labels, title and cancellable flag for one option sheet.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

class OptionSheetViewModel(val options: List<String>, val title: String, val cancellable: Boolean) {

}
