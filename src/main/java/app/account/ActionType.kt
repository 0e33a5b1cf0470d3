/*
 * Maps action strings to action constants, falling back to UNKNOWN.
 */
package app.account

enum class ActionType(val value: String?){
    LINK("link"),
    APPLY_IN_APP("applyinapp"),
    APPLY_FOR_OFFSET_IN_APP("applyforoffsetinapp"),
    APPLY_FOR_SIDEKICK_IN_APP("applyforsidekickinapp"),
    APPLY_FOR_QANTAS_IN_APP("applyforqantasinapp"),
    CONTACT_US("contactus"),
    UNKNOWN(null);

    companion object{
        /**
         * Lower-cases the input and returns the first constant whose value equals it, so
         * "ApplyInApp" gives APPLY_IN_APP; a null input matches UNKNOWN's null value, and
         * unmatched text also gives UNKNOWN.
         */
        fun fromValue(value:String?): ActionType {
            val valueLower = value?.lowercase()

            for(type in ActionType.values()){
                if(type.value == valueLower) return type
            }
            return ActionType.UNKNOWN
        }
    }
}
