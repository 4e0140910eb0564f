/*
 * Adds nothing to EmissionColorModelBase; all behavior comes from the base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.emissioncolor.EmissionColorModelBase

class EmissionColorModel() : EmissionColorModelBase()
