/*
 * Marker interface bounding the state type of Redux activities and fragments.
 */
package com.minofen.redux

interface RState
