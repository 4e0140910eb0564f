/*
 * Subclasses TimePeriodModelBase unchanged, adding and overriding no members at all.
 */
package tanks.client.html5.lobby.models.garage

import platform.multiplatform.models.commons.periodtime.TimePeriodModelBase

class TimePeriodModel : TimePeriodModelBase() {
}
