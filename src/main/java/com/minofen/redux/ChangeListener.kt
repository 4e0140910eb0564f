/*
 * Callback that is handed the store when a change is reported.
 */
package com.minofen.redux

interface ChangeListener<STATE> {
    fun onChange(store: Store<STATE>)
}
