/*
 * Implements the three time-limit callbacks from AntiAddictionTimeLimitModelBase with empty
 * bodies, so such server notices cause no client action.
 */
package tanks.client.lobby.models.lobby.antiaddiction

import projects.tanks.multiplatform.panel.model.antiaddiction.timelimit.AntiAddictionTimeLimitModelBase

    class AntiAddictionTimeLimitModel : AntiAddictionTimeLimitModelBase() {

        override fun forbiddenHoursForGame() {
        }

        override fun forbiddenDurationInWorkday() {
        }

        override fun forbiddenDurationInHoliday() {
        }

    }
