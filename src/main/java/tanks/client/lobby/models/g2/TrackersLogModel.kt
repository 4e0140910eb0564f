/*
 * Adds nothing to TrackersLoggerModelBase; all behavior comes from the inherited base.
 */
package tanks.client.lobby.models.g2

import projects.tanks.multiplatform.tanksservices.model.analytics.TrackersLoggerModelBase

class TrackersLogModel() : TrackersLoggerModelBase()
