/*
 * Holds a mobile quest profile's starting state: the current step, whether the player is an event
 * member, and the remaining time in seconds. MobileQuestProfileModelBase registers its codec as
 * the model's constructor codec.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.profile

class MobileQuestProfileCC {
  var currentStep: Int = 0

  var eventMember: Boolean = false

  var remainingTimeInSec: Long = 0

  /**
	 * Default constructor
	 */
  constructor() {
  }

  /**
   * Constructor with field arguments
   */
  constructor(currentStep: Int, eventMember: Boolean, remainingTimeInSec: Long) {
    this.currentStep = currentStep
    this.eventMember = eventMember
    this.remainingTimeInSec = remainingTimeInSec
  }

  override fun toString(): String {
    var result = "MobileQuestProfileCC [currentStep = " + currentStep + " "
    result += "eventMember = " + eventMember + " "
    result += "remainingTimeInSec = " + remainingTimeInSec + " "
    result += "]"
    return result
  }
}
