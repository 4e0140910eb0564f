/*
 * Container resource model that uses its base class behavior unchanged.
 */
package tanks.client.lobby.models.container

import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceModelBase

class ContainerResourceModel : ContainerResourceModelBase()
