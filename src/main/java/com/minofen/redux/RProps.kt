/*
 * Marker interface for props types; NoProps implements it.
 */
package com.minofen.redux

interface RProps
