/*
 * An error type with no message or fields of its own.
 */
package alternativa.tanks.battle

class NotSpectatorModeError : Error()
