/*
 * The three kinds a ChatMessage can carry: user, system or warning.
 */
package projects.tanks.multiplatform.chat.types

enum class MessageType {
    USER,
    SYSTEM,
    WARNING;
}
