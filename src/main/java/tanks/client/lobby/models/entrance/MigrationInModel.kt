/*
 * Overrides the MigrationInModelBase callbacks that request a password, or a uid and password, for
 * an old uid, or switch to the common entrance.
 */
package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.migration.MigrationInModelBase

class MigrationInModel: MigrationInModelBase() {
    override fun requestForPassword(oldUid: String) {
        TODO("not implemented")
    }

    override fun requestForUidAndPassword(oldUid: String) {
        TODO("not implemented")
    }

    override fun useCommonEntrance() {
        TODO("not implemented")
    }
}
