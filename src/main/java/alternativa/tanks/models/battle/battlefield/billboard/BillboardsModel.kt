/*
 * Declares no members of its own, so all behaviour comes from BillboardsModelBase.
 */
package alternativa.tanks.models.battle.battlefield.billboard

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardsModelBase

class BillboardsModel : BillboardsModelBase()
