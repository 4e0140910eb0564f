/*
 * Wraps a block as a Runnable that logs any Throwable it throws, so nothing escapes run().
 */
package alternativa.handler

import alternativa.AlternativaLogger

class HandlerTask(val function: () -> Unit) : Runnable {
    override fun run() {
        try {
            function()
        } catch (t: Throwable) {
            AlternativaLogger.error(this, t)
        }
    }

    constructor(runnable: Runnable) : this({ runnable.run() })
}
