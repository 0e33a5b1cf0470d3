/*
 * Shows a modal saying a home loan reprice isn't available, with a title and message taken from a
 * result parcel in the intent and a button that opens contact us. All setup runs only when the
 * activity is neither redirecting nor has an expired session.
 */
package au.com.brirenix.mobile.activity.homeLoanOffer

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.activity.BaseNavigator
import app.config.ToolbarAction
import app.ui.ext.setTitles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import payments.ApiResponse as ServiceResult

class HomeLoanRepriceIneligibleActivity : CampfireModalActivity() {

    /**
     * These getters call findViewById on every access instead of caching the view.
     */
    private val modalHeader: ConstraintLayout
        get() = findViewById<ConstraintLayout>(
            R.id.campfire_modal_header
        )

    private val contactUsButton: MaterialButton
        get() = findViewById<MaterialButton>(
            R.id.homeLoanRepriceIneligibleContactUsBtn
        )
    private val pageHeader: CampfirePageHeader
        get() = findViewById<CampfirePageHeader>(
            R.id.homeLoanRepriceIneligibleHeader
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isRedirecting && !isSessionExpired()) {
            // The page layout is inflated into the modal header container, and this must run
            // before pageHeader and contactUsButton are read, because they look up views from that
            // layout.
            View.inflate(this, R.layout.activity_home_loan_reprice_ineligible, modalHeader)

            // If the "IneligibleResult" extra is missing, both the header and subheader text are
            // set to null.
            val result = intent.getParcelableExtra<ServiceResult>("IneligibleResult")

            pageHeader.pageHeaderText = result?.title
            pageHeader.pageSubheaderText = result?.message
            contactUsButton.setOnClickListener(
                DebouncedClickListener {
                    BaseNavigator.obtain(this)
                        .openContactUs()
                }
            )
        }
    }

    fun configureToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_parent)

        // The safe call skips title setup when the layout has no toolbar_parent; otherwise the
        // toolbar gets the close action.
        toolbar?.setTitles(
            activity = this,
            actionBarMode = ToolbarAction.CLOSE
        )
    }

    companion object {
    }
}
