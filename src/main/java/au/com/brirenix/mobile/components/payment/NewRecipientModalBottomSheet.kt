/*
 * Builds a bottom sheet with three tappable tile rows, one per recipient type. Each row calls a
 * callback the caller assigns through the public action properties. The rows and the heading are
 * built in onCreateView and handed to the base sheet before it builds its view.
 */
package au.com.brirenix.mobile.components.payment

import app.activity.BaseNavigator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * Bottom sheet offering the recipient options (ABN, organisation, landline).
 * Each option runs its action and then dismisses the sheet.
 */
class NewRecipientModalBottomSheet : CampfireBottomSheet() {
    private lateinit var sheetHelper: BaseNavigator

    /**
     * The defaults do nothing, so tapping a row before the caller assigns an action only dismisses
     * the sheet. The click lambdas read these properties at click time, not when the rows are
     * built, so an action assigned after onCreateView still takes effect.
     */
    var abnAction: () -> Unit = {}
    var orgAction: () -> Unit = {}
    var landlineAction: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        sheetHelper = BaseNavigator.obtainFromFragment(this)
        setSheetHeading(getString(R.string.make_a_payment_add_recipient_type))

        // Without a context no rows are built, and only the heading is passed to the base sheet.
        context?.let {
            val rows = listOf(
                CampfireTileRow(it).apply {
                    title = getString(R.string.make_a_payment_add_recipient_abn)
                    setOnClickListener(
                        DebouncedClickListener {
                            // The action runs before dismiss, so it executes while the sheet is
                            // still attached.
                            abnAction.invoke()
                            dismiss()
                        }
                    )
                    accessory = CampfireTileAccessoryType.CHEVRON
                },
                CampfireTileRow(it).apply {
                    title = getString(R.string.make_a_payment_add_recipient_org)
                    setOnClickListener(
                        DebouncedClickListener {
                            orgAction.invoke()
                            dismiss()
                        }
                    )
                    accessory = CampfireTileAccessoryType.CHEVRON
                },
                CampfireTileRow(it).apply {
                    title = getString(R.string.make_a_payment_add_recipient_landline)
                    setOnClickListener(
                        DebouncedClickListener {
                            landlineAction.invoke()
                            dismiss()
                        }
                    )
                    accessory = CampfireTileAccessoryType.CHEVRON
                }
            )
            // The rows and heading must be set before the super call below, which produces the
            // returned view.
            setExtraViews(rows)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
