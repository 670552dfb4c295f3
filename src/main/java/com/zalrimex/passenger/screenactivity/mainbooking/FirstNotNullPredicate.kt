/*
 * Rx filter that passes a pair only when its first element is non-null; the Boolean is ignored.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import io.reactivex.functions.Predicate
import kotlin.Pair

internal object FirstNotNullPredicate : Predicate<Pair<Any?, Boolean>> {
    override fun test(t: Pair<Any?, Boolean>): Boolean {
        return t.first != null
    }
}
