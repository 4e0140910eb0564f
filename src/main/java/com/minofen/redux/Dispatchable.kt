/*
 * Covariant marker type, which Action fixes to Unit.
 */
package com.minofen.redux

interface Dispatchable<out T>
