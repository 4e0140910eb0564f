/*
 * Guards store dispatch to the Android main thread: from any other thread it prints the stack
 * trace and then throws.
 */
@file:JvmName("ActualFunctionsKt")

package com.minofen.redux

import android.os.Looper

internal fun checkStoreThread() {
    if (Looper.getMainLooper().thread != Thread.currentThread()) {
        val e = Exception("Dispatch to store from thread ${Thread.currentThread().name} forbidden. Use ReduxToModelGateway.dispatch instead State.dispatch")
        e.printStackTrace()
        throw e
    }
}
