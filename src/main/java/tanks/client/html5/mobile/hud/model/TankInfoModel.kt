/*
 * Tank info model with no members of its own; all behaviour comes from TankInfoModelBase.
 */
package tanks.client.html5.mobile.hud.model

import projects.tanks.multiplatform.battlefield.models.user.info.TankInfoModelBase

class TankInfoModel : TankInfoModelBase()
