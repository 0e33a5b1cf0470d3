/*
 * Builds a demo list of rows, each of which shows a different success or error snackbar variant
 * when tapped. The binding is inflated in onCreateView, and onViewCreated then pads the scroll
 * view and fills the tile with rows through populateToastRows. Every click handler gets its
 * snackbar from a binding helper and passes it to showOnActivity, which anchors it above the
 * activity's bottom navigation bar. The row with a retry button hands its action to
 * RetrySuccessAction, which shows a follow-up success snackbar through the same path.
 */
package campfire

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.ActionButtonConfig
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.CatalogueCampfireToastsBinding
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.showErrorSnackbar
import app.ui.ext.showSuccessSnackbar
import com.google.android.material.snackbar.Snackbar

class CatalogueCampfireToastsFragment : AppNavFragment() {

    /**
     * Assigned in onCreateView; every later access, including those in the click handlers and
     * RetrySuccessAction, depends on that assignment having happened first.
     */
    private lateinit var binding: CatalogueCampfireToastsBinding

    /**
     * Each block creates one row, sets its title and click handler, and appends it to toastTile,
     * so rows are added in the order written here.
     */
    private fun populateToastRows(ctx: Context) {

        with(CampfireTileRow(ctx)) {
            title = resources.getString(R.string.campfire_toast_catalogue_toast_success_title)
            setOnClickListener(
                DebouncedClickListener { _ ->
                    val snackbar = binding.catalogueCampfireToastsLayout.showSuccessSnackbar(
                        resources.getString(R.string.campfire_toast_catalogue_toast_success_message)
                    )
                    snackbar.showOnActivity()
                }
            )
            // Inside with(), this is the new row, so the row itself is appended to the tile.
            binding.toastTile.addChildRow(this)
        }

        with(CampfireTileRow(ctx)) {
            title =
                resources.getString(R.string.campfire_toast_catalogue_buttontoast_success_title)
            // Same as the first row, but also passes ActionButtonConfig.DEFAULT_ACTION so the
            // snackbar carries an action button.
            setOnClickListener(
                DebouncedClickListener { _ ->
                    val snackbar = binding.catalogueCampfireToastsLayout.showSuccessSnackbar(
                        resources.getString(R.string.campfire_toast_catalogue_toast_success_message),
                        ActionButtonConfig.DEFAULT_ACTION
                    )
                    snackbar.showOnActivity()
                }
            )
            binding.toastTile.addChildRow(this)
        }

        with(CampfireTileRow(ctx)) {
            title =
                resources.getString(R.string.campfire_toast_catalogue_toast_unsuccessful_title)
            setOnClickListener(
                DebouncedClickListener { _ ->
                    val snackbar = binding.catalogueCampfireToastsLayout.showErrorSnackbar(
                        resources.getString(R.string.campfire_toast_catalogue_toast_unsuccessful_message),
                    )
                    snackbar.showOnActivity()
                }
            )
            binding.toastTile.addChildRow(this)
        }

        with(CampfireTileRow(ctx)) {
            title =
                resources.getString(R.string.campfire_toast_catalogue_buttontoast_unsuccessful_title)
            // The action button here is labelled with the generic retry string, and
            // RetrySuccessAction receives this row so it can read resources through it.
            setOnClickListener(
                DebouncedClickListener { _ ->
                    val snackbar = binding.catalogueCampfireToastsLayout.showErrorSnackbar(
                        resources.getString(R.string.campfire_toast_catalogue_buttontoast_unsuccessful_message),
                        ActionButtonConfig(
                            getString(R.string.generic_message_retry),
                            RetrySuccessAction(this@CatalogueCampfireToastsFragment, this)
                        )
                    )

                    snackbar.showOnActivity()
                }
            )
            binding.toastTile.addChildRow(this)
        }

        with(CampfireTileRow(ctx)) {
            title = resources.getString(R.string.campfire_toast_catalogue_longtoast_success_title)
            // Snackbar.LENGTH_LONG is one of the library's fixed duration constants.
            setOnClickListener(
                DebouncedClickListener { _ ->
                    binding.catalogueCampfireToastsLayout.showSuccessSnackbar(
                        resources.getString(R.string.campfire_toast_catalogue_longtoast_unsuccessful_message),
                        duration = Snackbar.LENGTH_LONG
                    )
                        .showOnActivity()
                }
            )
            binding.toastTile.addChildRow(this)
        }

        with(CampfireTileRow(ctx)) {
            title = resources.getString(R.string.campfire_toast_catalogue_quicktoast_success_title)
            // A plain number given as a Snackbar duration is read as milliseconds, so this
            // snackbar stays for one second.
            setOnClickListener(
                DebouncedClickListener { _ ->
                    binding.catalogueCampfireToastsLayout.showSuccessSnackbar(
                        resources.getString(R.string.campfire_toast_catalogue_quicktoast_unsuccessful_message),
                        duration = 1000
                    )
                        .showOnActivity()
                }
            )
            binding.toastTile.addChildRow(this)
        }

        with(CampfireTileRow(ctx)) {
            title = resources.getString(R.string.campfire_toast_catalogue_burnttoast_success_title)
            setOnClickListener(
                DebouncedClickListener { _ ->
                    // The toast only appears one second after the tap
                    Handler().postDelayed({
                            // The no-argument Handler posts to the looper of the thread that
                            // creates it, which is the main thread inside a click listener.
                            binding.catalogueCampfireToastsLayout.showSuccessSnackbar(
                                resources.getString(R.string.campfire_toast_catalogue_burnttoast_unsuccessful_message)
                            )
                                .showOnActivity()
                        },
                        1000L
                    )
                }
            )
            binding.toastTile.addChildRow(this)
        }
    }

    // Anchors the snackbar above the activity's bottom navigation bar before showing it
    private fun Snackbar.showOnActivity() {
        // If the fragment has no activity, or the activity has no view with this id, the anchor is
        // null and the snackbar shows without an anchor.
        anchorView = activity?.findViewById(R.id.activityBottomNavBar)
        show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment system adds the returned root to the
        // container itself.
        binding = CatalogueCampfireToastsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Padding goes on the scroll view, so the scrolled content is inset by the fragment
        // padding.
        binding.scrollViewCampfireToasts.applyPadding(getFragmentPadding())

        // The rows need a Context, so nothing is populated when the fragment is not attached.
        context?.let(::populateToastRows)

    }

    /**
     * Serves as the retry button's callback by implementing a no-argument function type, so invoke
     * runs when the action is triggered.
     */
    private class RetrySuccessAction(
        private val fragment: CatalogueCampfireToastsFragment,
        private val row: CampfireTileRow
    ) : () -> Unit {

        private fun showRetrySuccess() {
            with(fragment) {
                // with(fragment) brings the fragment's private binding and the showOnActivity
                // extension into scope, which works because this is a nested class of that
                // fragment.
                binding.catalogueCampfireToastsLayout.showSuccessSnackbar(
                    row.resources.getString(R.string.campfire_toast_catalogue_buttontoast_retrysuccess_message)
                )
                    .showOnActivity()
            }
        }

        /**
         * Only delegates, so the retry behaviour lives entirely in showRetrySuccess.
         */
        override fun invoke() {
            showRetrySuccess()
        }
    }
}
