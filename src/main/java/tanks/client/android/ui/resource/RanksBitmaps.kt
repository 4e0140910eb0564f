/*
 * Maps a rank number to the Android resource id of its icon in five sets: big, premium big, small
 * and premium small images under R.raw, and very big images under R.drawable. Each *Resource
 * method is a when table keyed on ranks 1 to 31 that sends any other rank to the rank 31 entry, so
 * no Int input makes it throw. Each of the four raw-backed sets has a wrapper that passes the id
 * to EmbeddedResources. The big wrappers get back a function yielding a Bitmap, and the small ones
 * get a Bitmap at once. The object holds no state, so its methods can be called in any order.
 */
package tanks.client.android.ui.resource

import android.graphics.Bitmap
import tanks.client.ui.components.R

/**
 * A Kotlin object is a single shared instance, and this one has no fields, so every method here is
 * a plain lookup.
 */
object RanksBitmaps {
    /**
     * Returns a function rather than a Bitmap, so the caller chooses when to invoke it. The id
     * comes from getBigRankResource, so rank 0 yields the provider for rank 31.
     */
    fun getBigRank(rank: Int): () -> Bitmap {
        return EmbeddedResources.getBitmapProvider(getBigRankResource(rank))
    }

    /**
     * Table for plain big icons: rank n maps to big_n for n in 1..31, so rank 7 gives R.raw.big_7.
     */
    fun getBigRankResource(rank: Int): Int {
        return when (rank) {
            1 -> R.raw.big_1
            2 -> R.raw.big_2
            3 -> R.raw.big_3
            4 -> R.raw.big_4
            5 -> R.raw.big_5
            6 -> R.raw.big_6
            7 -> R.raw.big_7
            8 -> R.raw.big_8
            9 -> R.raw.big_9
            10 -> R.raw.big_10
            11 -> R.raw.big_11
            12 -> R.raw.big_12
            13 -> R.raw.big_13
            14 -> R.raw.big_14
            15 -> R.raw.big_15
            16 -> R.raw.big_16
            17 -> R.raw.big_17
            18 -> R.raw.big_18
            19 -> R.raw.big_19
            20 -> R.raw.big_20
            21 -> R.raw.big_21
            22 -> R.raw.big_22
            23 -> R.raw.big_23
            24 -> R.raw.big_24
            25 -> R.raw.big_25
            26 -> R.raw.big_26
            27 -> R.raw.big_27
            28 -> R.raw.big_28
            29 -> R.raw.big_29
            30 -> R.raw.big_30
            // Rank 31 and every value outside the table share one id. Ranks 32, 0 and -1 all come
            // back as R.raw.big_31, so a caller that must tell an out-of-range rank apart has to
            // check it before calling.
            31 -> R.raw.big_31
            else -> R.raw.big_31
        }
    }

    /**
     * Works like getBigRank but reads the premium table. Whether the premium icon is used depends
     * on which method the caller picks, not on a parameter.
     */
    fun getBigRankWithPremium(rank: Int): () -> Bitmap {
        return EmbeddedResources.getBitmapProvider(getBigRankWithPremiumResource(rank))
    }

    /**
     * Premium big table with the same layout as the plain one: rank n maps to premium_big_n for n
     * in 1..31.
     */
    fun getBigRankWithPremiumResource(rank: Int): Int {
        return when (rank) {
            1 -> R.raw.premium_big_1
            2 -> R.raw.premium_big_2
            3 -> R.raw.premium_big_3
            4 -> R.raw.premium_big_4
            5 -> R.raw.premium_big_5
            6 -> R.raw.premium_big_6
            7 -> R.raw.premium_big_7
            8 -> R.raw.premium_big_8
            9 -> R.raw.premium_big_9
            10 -> R.raw.premium_big_10
            11 -> R.raw.premium_big_11
            12 -> R.raw.premium_big_12
            13 -> R.raw.premium_big_13
            14 -> R.raw.premium_big_14
            15 -> R.raw.premium_big_15
            16 -> R.raw.premium_big_16
            17 -> R.raw.premium_big_17
            18 -> R.raw.premium_big_18
            19 -> R.raw.premium_big_19
            20 -> R.raw.premium_big_20
            21 -> R.raw.premium_big_21
            22 -> R.raw.premium_big_22
            23 -> R.raw.premium_big_23
            24 -> R.raw.premium_big_24
            25 -> R.raw.premium_big_25
            26 -> R.raw.premium_big_26
            27 -> R.raw.premium_big_27
            28 -> R.raw.premium_big_28
            29 -> R.raw.premium_big_29
            30 -> R.raw.premium_big_30
            // The rank 31 fallback applies here too, so rank 40 gives R.raw.premium_big_31.
            31 -> R.raw.premium_big_31
            else -> R.raw.premium_big_31
        }
    }

    /**
     * Unlike the big getters, this hands the id to resourceToBitmap and returns its Bitmap
     * directly. Each call makes a fresh call to that method, and any caching is left to it.
     */
    fun getSmallRank(rank: Int): Bitmap {
        return EmbeddedResources.resourceToBitmap(getSmallRankResource(rank))
    }

    /**
     * Small table: rank n maps to small_n for n in 1..31, and every other rank maps to small_31.
     */
    fun getSmallRankResource(rank: Int): Int {
        return when (rank) {
            1 -> R.raw.small_1
            2 -> R.raw.small_2
            3 -> R.raw.small_3
            4 -> R.raw.small_4
            5 -> R.raw.small_5
            6 -> R.raw.small_6
            7 -> R.raw.small_7
            8 -> R.raw.small_8
            9 -> R.raw.small_9
            10 -> R.raw.small_10
            11 -> R.raw.small_11
            12 -> R.raw.small_12
            13 -> R.raw.small_13
            14 -> R.raw.small_14
            15 -> R.raw.small_15
            16 -> R.raw.small_16
            17 -> R.raw.small_17
            18 -> R.raw.small_18
            19 -> R.raw.small_19
            20 -> R.raw.small_20
            21 -> R.raw.small_21
            22 -> R.raw.small_22
            23 -> R.raw.small_23
            24 -> R.raw.small_24
            25 -> R.raw.small_25
            26 -> R.raw.small_26
            27 -> R.raw.small_27
            28 -> R.raw.small_28
            29 -> R.raw.small_29
            30 -> R.raw.small_30
            31 -> R.raw.small_31
            else -> R.raw.small_31
        }
    }

    /**
     * Expression-bodied form of the same pattern as getSmallRank, reading the premium small table.
     */
    fun getSmallRankWithPremium(rank: Int): Bitmap =
        EmbeddedResources.resourceToBitmap(getSmallRankWithPremiumResource(rank))

    /**
     * Premium small table: rank 5 returns R.raw.premium_small_5, and rank 100 falls through to
     * R.raw.premium_small_31.
     */
    fun getSmallRankWithPremiumResource(rank: Int): Int {
        return when (rank) {
            1 -> R.raw.premium_small_1
            2 -> R.raw.premium_small_2
            3 -> R.raw.premium_small_3
            4 -> R.raw.premium_small_4
            5 -> R.raw.premium_small_5
            6 -> R.raw.premium_small_6
            7 -> R.raw.premium_small_7
            8 -> R.raw.premium_small_8
            9 -> R.raw.premium_small_9
            10 -> R.raw.premium_small_10
            11 -> R.raw.premium_small_11
            12 -> R.raw.premium_small_12
            13 -> R.raw.premium_small_13
            14 -> R.raw.premium_small_14
            15 -> R.raw.premium_small_15
            16 -> R.raw.premium_small_16
            17 -> R.raw.premium_small_17
            18 -> R.raw.premium_small_18
            19 -> R.raw.premium_small_19
            20 -> R.raw.premium_small_20
            21 -> R.raw.premium_small_21
            22 -> R.raw.premium_small_22
            23 -> R.raw.premium_small_23
            24 -> R.raw.premium_small_24
            25 -> R.raw.premium_small_25
            26 -> R.raw.premium_small_26
            27 -> R.raw.premium_small_27
            28 -> R.raw.premium_small_28
            29 -> R.raw.premium_small_29
            30 -> R.raw.premium_small_30
            31 -> R.raw.premium_small_31
            else -> R.raw.premium_small_31
        }
    }

    /**
     * Very big icons live under R.drawable, not R.raw, and their names use two-digit numbers, so
     * rank 3 gives big_icon_rank_03. This object has no Bitmap wrapper for them, so the caller
     * loads the id itself.
     */
    fun getVeryBigRankResource(rank: Int): Int {
        return when (rank) {
            1 -> R.drawable.big_icon_rank_01
            2 -> R.drawable.big_icon_rank_02
            3 -> R.drawable.big_icon_rank_03
            4 -> R.drawable.big_icon_rank_04
            5 -> R.drawable.big_icon_rank_05
            6 -> R.drawable.big_icon_rank_06
            7 -> R.drawable.big_icon_rank_07
            8 -> R.drawable.big_icon_rank_08
            9 -> R.drawable.big_icon_rank_09
            10 -> R.drawable.big_icon_rank_10
            11 -> R.drawable.big_icon_rank_11
            12 -> R.drawable.big_icon_rank_12
            13 -> R.drawable.big_icon_rank_13
            14 -> R.drawable.big_icon_rank_14
            15 -> R.drawable.big_icon_rank_15
            16 -> R.drawable.big_icon_rank_16
            17 -> R.drawable.big_icon_rank_17
            18 -> R.drawable.big_icon_rank_18
            19 -> R.drawable.big_icon_rank_19
            20 -> R.drawable.big_icon_rank_20
            21 -> R.drawable.big_icon_rank_21
            22 -> R.drawable.big_icon_rank_22
            23 -> R.drawable.big_icon_rank_23
            24 -> R.drawable.big_icon_rank_24
            25 -> R.drawable.big_icon_rank_25
            26 -> R.drawable.big_icon_rank_26
            27 -> R.drawable.big_icon_rank_27
            28 -> R.drawable.big_icon_rank_28
            29 -> R.drawable.big_icon_rank_29
            30 -> R.drawable.big_icon_rank_30
            // Same rank 31 fallback as the raw tables, so ranks outside 1..31 return
            // R.drawable.big_icon_rank_31.
            31 -> R.drawable.big_icon_rank_31
            else -> R.drawable.big_icon_rank_31
        }
    }
}
