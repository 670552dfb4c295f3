package com.zalrimex.passenger.util.kotlin

import com.google.common.base.Optional

// Runs block only when the receiver is null, then hands the receiver back unchanged.
fun <T : Any?> T.guard(block: (T) -> Unit):T {
    if (this == null) {
        block(this)
    }
    return this
}

fun <T> Optional<T>.valueOrNull(): T? {
    return if (this.isPresent) this.get() else null
}

/**
 * handler runs only when both values are non-null; its result is discarded.
 */
fun <A, B, R> ifNotNull(a: A?, b: B?, handler: (A, B) -> R) {
    if (a != null && b != null) {
        handler(a, b)
    }
}
