/*
 * Wraps a numeric font weight that is checked to lie in the range 1 to 1000. Equality, hashing and
 * ordering all use that number alone, so two separately built instances with the same weight are
 * equal. The companion object holds shared instances at every hundred from 100 to 900. Some of
 * these are returned through named factory methods.
 */
package font

class FontWeight(private val weight: Int) : Comparable<FontWeight> {
    init {
        // The upper bound is written as weight < 1001, so 1000 passes, while 0 or 1001 throw
        // IllegalArgumentException with this message.
        require(1 <= weight && weight < 1001) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is FontWeight -> return false
            else -> return weight == other.weight
        }
    }

    /**
     * The hash is the weight itself, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = weight

    /**
     * Orders by number, for example FontWeight(300) sorts before FontWeight(700).
     */
    override fun compareTo(other: FontWeight): Int {
        return weight.compareTo(other.weight)
    }

    fun getWeight(): Int = weight

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    companion object {
        private val THIN = FontWeight(100)
        private val EXTRA_LIGHT = FontWeight(200)
        private val LIGHT = FontWeight(300)
        private val NORMAL = FontWeight(400)
        private val MEDIUM = FontWeight(500)
        private val SEMI_BOLD = FontWeight(600)
        private val BOLD = FontWeight(700)
        private val EXTRA_BOLD = FontWeight(800)
        private val BLACK = FontWeight(900)
        /**
         * The _ENTRY values point to the same objects as the constants above, so medium() and
         * mediumWeight() return the identical instance.
         */
        private val THIN_ENTRY = THIN
        private val EXTRA_LIGHT_ENTRY = EXTRA_LIGHT
        private val LIGHT_ENTRY = LIGHT
        private val NORMAL_ENTRY = NORMAL
        private val MEDIUM_ENTRY = MEDIUM
        private val SEMI_BOLD_ENTRY = SEMI_BOLD
        private val BOLD_ENTRY = BOLD
        private val EXTRA_BOLD_ENTRY = EXTRA_BOLD
        private val BLACK_ENTRY = BLACK
        /**
         * Holds the nine shared weights in ascending order.
         */
        private val ALL_WEIGHTS = listOf(
            THIN_ENTRY,
            EXTRA_LIGHT_ENTRY,
            LIGHT_ENTRY,
            NORMAL_ENTRY,
            MEDIUM_ENTRY,
            SEMI_BOLD_ENTRY,
            BOLD_ENTRY,
            EXTRA_BOLD_ENTRY,
            BLACK_ENTRY
        )
        fun regular(): FontWeight {
            return NORMAL
        }

        fun medium(): FontWeight {
            return MEDIUM
        }

        fun semiBold(): FontWeight {
            return SEMI_BOLD
        }

        fun light(): FontWeight {
            return LIGHT_ENTRY
        }

        fun mediumWeight(): FontWeight {
            return MEDIUM_ENTRY
        }

        /**
         * Returns the same 400 instance as regular().
         */
        fun normal(): FontWeight {
            return NORMAL_ENTRY
        }
    }
}
