/*
 * Wraps the terminal list. The no-argument constructor leaves terminals unset, so it must be
 * assigned before it is read, including by toString.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

class TerminalPaymentCC {
    lateinit var terminals: List<TerminalInstance>
    
    constructor()
    constructor(terminals: List<TerminalInstance>) {
        this.terminals = terminals
    }
    
    override fun toString(): String {
        return "TerminalPaymentCC [" + "terminals = " + this.terminals + " " + "]"
    }
}
