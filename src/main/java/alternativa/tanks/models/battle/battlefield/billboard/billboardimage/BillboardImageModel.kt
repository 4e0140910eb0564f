/*
 * Declares no members of its own, so all of its behaviour is inherited from
 * BillboardImageModelBase.
 */
package alternativa.tanks.models.battle.battlefield.billboard.billboardimage

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.BillboardImageModelBase

class BillboardImageModel : BillboardImageModelBase()
