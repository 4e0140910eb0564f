/*
 * Mutable width and height pair; both are zero unless set.
 */
package alternativa.tanks.models.battle.battlefield.mine

class FrameSize(var width: Int = 0, var height: Int = 0)
