/*
 * Plain subclass of the resistances list base, adding no behavior.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesListModelBase

class ResistancesListModel : ResistancesListModelBase()
