/*
 * Plain subclass of the Android banner base, adding no behavior.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelBase

class AndroidBannerModel : AndroidBannerModelBase()
