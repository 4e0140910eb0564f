/*
 * Plain subclass of the once-a-day action base, adding no behavior.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.tanksservices.model.clientrestarttime.OnceADayActionModelBase

class OnceADayActionModel : OnceADayActionModelBase()
