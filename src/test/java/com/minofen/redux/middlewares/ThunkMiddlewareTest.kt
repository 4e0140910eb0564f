/*
 * Checks that dispatching through thunkMiddleware returns the thunk's own result: with state 1 and
 * a reducer that keeps it, the thunk gives 1 + 41 = 42.
 */
package com.minofen.redux.middlewares

import com.minofen.redux.TestStore
import org.junit.Assert.assertEquals
import org.junit.Test

class ThunkMiddlewareTest {

    @Test
    fun dispatchingAThunkReturnsItsResult() {
        val store = TestStore(1, { _, state: Int -> state }, arrayOf(::thunkMiddleware))
        val result: Int = store.dispatch(object : AbstractThunk<Int, Int>({ it.state + 41 }) {})
        assertEquals(42, result)
    }
}
