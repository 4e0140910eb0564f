/*
 * Action that carries no data; each instance is a separate object.
 */
package com.minofen.redux

class NoAction : Action
