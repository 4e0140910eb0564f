package alternativa.tanks.display.usertitle.component

object UserTitleParams {
    /**
     * Distance to show remote user titles.
     */
    const val DISTANCE_TO_SHOW_TITLES = 10000f

    /**
     * Distance to hide remote user titles.
     */
    const val DISTANCE_TO_HIDE_TITLES = 10000f

    /**
     * Offset of the title of a remote tank from its position along the vertical axis.
     */
    const val REMOTE_TITLE_OFFSET_Z = 135f
}
