/*
 * Singleton state value that carries no data.
 */
package com.minofen.redux

object NoState: RState
