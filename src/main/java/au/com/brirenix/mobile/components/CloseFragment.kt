/*
 * Shows the temporary cards splash with two buttons that do the same thing. Each button records on
 * the shared user context that the splash was shown, then finishes the host activity. Both
 * handlers are wrapped in DebouncedClickListener. The splash is only marked as shown when one of
 * these buttons is tapped.
 */
package au.com.brirenix.mobile.components

import accounts.UserContext as Session
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.TemporaryCardsSplashBinding

class CloseFragment : Fragment() {
  private lateinit var binding: TemporaryCardsSplashBinding

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = TemporaryCardsSplashBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The flag is set before finish so the splash counts as seen once the activity closes.
    binding.setUpTemporaryCardsFromSplashButton.setOnClickListener(DebouncedClickListener(action = {
      Session.getInstance().markTemporaryCardsSplashShown()
      activity?.finish()
    }))
    binding.ignoreTemporaryCardsSplashButton.setOnClickListener(DebouncedClickListener(action = {
      Session.getInstance().markTemporaryCardsSplashShown()
      activity?.finish()
    }))
  }
}
