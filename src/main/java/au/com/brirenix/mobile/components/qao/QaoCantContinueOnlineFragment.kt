package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.QaoCantContinueOnlineBinding
import app.activity.BaseNavigator

/**
 * Information page that shows up for customers who can't continue their application online.
 *
 * The user will be given the opportunity to exit the flow.
 */
class QaoCantContinueOnlineFragment : Fragment() {

  private lateinit var binding: QaoCantContinueOnlineBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = QaoCantContinueOnlineBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The contact-us button only exits the flow. The debounce stops repeated taps from exiting
    // more than once.
    binding.contactUsButton.setOnClickListener(DebouncedClickListener {
      // The navigator is resolved at click time rather than kept in a field.
      val navigator = BaseNavigator.getOrCreateForFragment(this)

      navigator.exitFlow()
    })
  }
}
