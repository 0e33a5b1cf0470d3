/*
 * Maps session states to integer codes and back. fromCode reads a SparseArray filled once from all
 * values and returns null for an unknown code such as 3.
 */
package session

import android.util.SparseArray

enum class SessionState(val code: Int) {

    SIGN_UP(0),
    UN_AUTH(1),
    AUTH(2);

    companion object {

        private val codeMap = SparseArray<SessionState>(values().size)

        init {
            for (state in values()) {
                codeMap.put(state.code, state)
            }
        }

        fun fromCode(code: Int): SessionState? {

            return codeMap.get(code)
        }
    }
}
