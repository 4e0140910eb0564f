/*
 * Immutable creator-tag state whose three fields all default to null.
 */
package tanks.client.lobby.redux.creatortag

data class CreatorTagState(
  val creatorTag: String? = null,
  val creatorTags: List<String>? = null,
  val selectedTag: String? = null,
)
