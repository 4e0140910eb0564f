/*
 * Holds one process-wide, settable reference to the current LaunchActivity, initially null.
 */
package com.example.myapplication

object CurrentLaunchActivityStorage {
    private var _current : LaunchActivity? = null
    var currentActivity : LaunchActivity?
        get() = _current
        set(value) {
            _current = value
        }
}
