/*
 * Uses TargetHighlightingModelBase unchanged; the HUD activator registers an instance with the
 * model registry.
 */
package tanks.client.html5.mobile.hud

import projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.TargetHighlightingModelBase

class TargetHighlightingModel : TargetHighlightingModelBase()
