package projects.tanks.multiplatform.chat.models.chat.chat

/**
 * Declaration order fixes each ordinal, so reordering changes them.
 */
enum class ChatAddressMode {
  PUBLIC_TO_ALL,
  PUBLIC_ADDRESSED,
  PRIVATE,
}
