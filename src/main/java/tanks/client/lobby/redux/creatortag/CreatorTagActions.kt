/*
 * Defines the creator-tag actions and a pure reducer that answers each one with a copy of
 * CreatorTagState changing a single field, and returns the state unchanged for any other action.
 */
package tanks.client.lobby.redux.creatortag

import com.minofen.redux.Action

object CreatorTagActions {

    data class SetCreatorTags(val creatorTags: List<String>) : Action

    data class SetCreatorTag(val creatorTag: String) : Action

    /**
     * Writes the same field as SetCreatorTag, but also accepts null.
     */
    data class SetAttachedCreatorTag(val creatorTag: String?) : Action

    data class SelectedCreatorTag(val selectedTag: String?) : Action

    /**
     * Clears creatorTag only; creatorTags and selectedTag keep their values.
     */
    object ResetCreatorTag : Action

    fun reduce(action: Any, state: CreatorTagState) = with(state) {
        when (action) {
            is SetCreatorTags -> copy(creatorTags = action.creatorTags)
            is SetCreatorTag -> copy(creatorTag = action.creatorTag)
            is SetAttachedCreatorTag -> copy(creatorTag = action.creatorTag)
            is SelectedCreatorTag -> copy(selectedTag = action.selectedTag)
            is ResetCreatorTag -> copy(creatorTag = null)
            else -> this
        }
    }
}
