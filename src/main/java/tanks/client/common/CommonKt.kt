/*
 * Always returns null for the Android ID; the resolver argument is never read.
 */
@file:JvmName("CommonKt")

package tanks.client.common

import android.content.ContentResolver

fun getAndroidId(resolver: ContentResolver): String? = null
