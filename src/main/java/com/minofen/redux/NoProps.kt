/*
 * Singleton props value that carries no data.
 */
package com.minofen.redux

object NoProps: RProps
