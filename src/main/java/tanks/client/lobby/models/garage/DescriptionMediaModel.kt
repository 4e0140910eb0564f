/*
 * Adds nothing to DescriptionMediaModelBase; all behavior comes from the base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.descriptionmedia.DescriptionMediaModelBase

class DescriptionMediaModel : DescriptionMediaModelBase()
