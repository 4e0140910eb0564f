/*
 * Carries the showcase reload condition: a coin price and a time in milliseconds. They are set by
 * the two-argument constructor, or through the mutable fields after the no-argument one, which
 * leaves both at 0.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.showcase

class ShowcaseReloadCC {
    var nextReloadCoinPrice: Int = 0
    
    var timeUntilFreeReloadMs: Int = 0
    
    constructor()
    constructor(nextReloadCoinPrice: Int, timeUntilFreeReloadMs: Int) {
        this.nextReloadCoinPrice = nextReloadCoinPrice
        this.timeUntilFreeReloadMs = timeUntilFreeReloadMs
    }
    
    override fun toString(): String {
        return "ShowcaseReloadCC [" + "nextReloadCoinPrice = " + this.nextReloadCoinPrice + " " + "timeUntilFreeReloadMs = " + this.timeUntilFreeReloadMs + " " + "]"
    }
}
