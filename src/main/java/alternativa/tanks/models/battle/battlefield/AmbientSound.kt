/*
 * Declares an empty class with no state or behaviour of its own.
 */
package alternativa.tanks.models.battle.battlefield

class AmbientSound
