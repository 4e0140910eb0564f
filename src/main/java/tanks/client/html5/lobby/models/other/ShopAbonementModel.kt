/*
 * Plain subclass of the shop abonement base, adding no behavior.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.garage.models.shopabonement.ShopAbonementModelBase

class ShopAbonementModel : ShopAbonementModelBase()
