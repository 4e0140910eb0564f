/*
 * Open, empty class that subclasses may extend; it carries no data.
 */
package alternativa.tanks.models.battle.battlefield

open class BattleLoadEvent
