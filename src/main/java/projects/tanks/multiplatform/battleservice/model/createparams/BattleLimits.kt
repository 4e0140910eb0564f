/*
 * Mutable holder for a battle's score limit and time limit in seconds.
 */
package projects.tanks.multiplatform.battleservice.model.createparams

class BattleLimits(
var scoreLimit: Int = 0,
var timeLimitInSec: Int = 0) {
    override fun toString(): String {
        
        // Defaults print as BattleLimits [scoreLimit = 0 timeLimitInSec = 0 ].
        var str = "${"BattleLimits"} [" +
        "scoreLimit = $scoreLimit " +
        "timeLimitInSec = $timeLimitInSec " +
        "]"
        
        return str
    }
    
}
