/*
 * Receives each clan-creation result as its own callback: tag and name checks, uniqueness,
 * existing membership and a generic error. Every override has an empty body, so none of these
 * outcomes changes client state.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.space.createclan.ClanCreateModelBase

class ClanCreateModel() : ClanCreateModelBase() {
    override fun tagIsIncorrect() {
    }

    override fun nameIsIncorrect() {
    }

    override fun otherError() {
    }

    override fun correctTag() {
    }

    override fun notUniqueTag() {
    }

    override fun correctName() {
    }

    override fun notUniqueName() {
    }

    override fun alreadyInClan() {
    }
}
