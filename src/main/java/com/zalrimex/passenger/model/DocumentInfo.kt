/*
 * Links a required document reference to an optional URL, null by default.
 */
package com.zalrimex.passenger.model

data class DocumentInfo(val url: String? = null, val documentReference: String)
