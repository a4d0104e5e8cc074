package expert

/** Values of a message channel's `types` (Channel.types): where the message is meant to be shown. */
object ChannelType {
    const val WEB = "web"
    const val MOBILE = "mobile"
    const val TITLE = "title"
}
