package verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * The screen shown when the customer's SMS verification is frozen after too many incorrect codes:
 * what happened and when it thaws, and a button that closes it through the listener.
 */
class FrozenFragment : Fragment() {

    fun interface CloseListener {
        fun close()
    }

    private var closeListener: CloseListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_frozen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.frozenCloseButton).setOnClickListener(DebouncedClickListener {
            closeListener?.close()
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: CloseListener): FrozenFragment = FrozenFragment().apply { closeListener = listener }
    }
}
