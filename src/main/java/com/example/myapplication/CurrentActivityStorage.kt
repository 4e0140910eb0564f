package com.example.myapplication

/**
 * Holds the MainActivity that is showing, or null.
 */
object CurrentActivityStorage {
    var currentActivity: MainActivity? = null
}
