/*
 * Marker for store actions whose dispatch yields Unit.
 */
package com.minofen.redux

interface Action: Dispatchable<Unit>
