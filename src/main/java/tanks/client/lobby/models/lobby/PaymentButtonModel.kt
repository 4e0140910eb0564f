/*
 * Declares the payment button model, adding nothing to its base class.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.payment.panel.PaymentButtonModelBase

class PaymentButtonModel : PaymentButtonModelBase()
