/*
 * Builders for hppc primitive lists; the Int-taking short helpers narrow each value with toShort,
 * so inputs outside -32768..32767 wrap, e.g. 40000 becomes -25536.
 */
@file:JvmName("FastCollectionsKt")

package alternativa.utils

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

inline fun floatArrayListOf(vararg values: Float): FloatArrayList = FloatArrayList().apply { values.forEach { add(it) } }

inline fun shortArrayListOf(vararg values: Int): ShortArrayList = ShortArrayList(values.size).apply { values.forEach { add(it) } }

inline fun ShortArrayList.add(value: Int) {
    add(value.toShort())
}
