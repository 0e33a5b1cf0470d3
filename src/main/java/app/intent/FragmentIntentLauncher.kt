package app.intent

import android.content.Intent
import androidx.fragment.app.Fragment
import app.list.IntentLauncher

/**
 * Implementation of {@link IntentLauncher} for launching intents from a fragment.
 */
class FragmentIntentLauncher(private val fragment: Fragment, private val requestCode: Int, intent: Intent) : IntentLauncher(fragment.getActivity(), intent, null, null) {
    /**
     * Starting through the fragment rather than its activity delivers the result to this
     * fragment's onActivityResult with requestCode.
     */
    protected override fun launch(intent: Intent) {
        fragment.startActivityForResult(intent, requestCode)
    }
}
