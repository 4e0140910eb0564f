/*
 * Empty subclass of the terminal payment base, adding no behavior.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalPaymentModelBase

class TerminalPaymentModel : TerminalPaymentModelBase() {
}
