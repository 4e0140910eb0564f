/*
 * Plain subclass of the Steam payment base, adding no behavior.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.steam.SteamPaymentModelBase

class SteamPaymentModel: SteamPaymentModelBase()
