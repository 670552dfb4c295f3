/*
 * Callback that receives true when a data source holds no items and false otherwise.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

interface DataSourceEmpty {
    fun dataEmpty(isEmpty: Boolean)
}
