/*
 * A bottom sheet with two tiles, one for paper statements and one for online statements. Tapping a
 * tile runs the matching callback and then dismisses the sheet. The host sets the callbacks; until
 * it does, they do nothing and a tap only closes the sheet. The heading and both tiles are handed
 * to the base sheet before super.onCreateView is called.
 */
package au.com.brirenix.mobile.components.statements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.ext.setClickAction
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow

class SelectStatementOptionModalBottomSheet : CampfireBottomSheet() {

    /**
     * Defaults are empty lambdas, so an unset callback makes its tile a plain close button.
     */
    var paperOptionClick: () -> Unit = {}
    var onlineOptionClick: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setSheetHeading(getString(R.string.statement_select_statement_option))

        // Without a context, no tiles are built, and the base view comes back with only the
        // heading set.
        val context = this.context ?: return super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )

        val paperActionTile = CampfireTileRow(context).apply {
            id = R.id.statementOptionPaper
            title = getString(R.string.statement_paper_option)
            accessory = CampfireTileAccessoryType.CHEVRON
            setClickAction {
                // The callback runs before dismiss, so it is called while the sheet is still
                // showing.
                paperOptionClick()
                dismiss()
            }
        }

        val onlineActionTile = CampfireTileRow(context).apply {
            id = R.id.statementOptionOnline
            title = getString(R.string.statement_online_option)
            accessory = CampfireTileAccessoryType.CHEVRON
            setClickAction {
                onlineOptionClick()
                dismiss()
            }
        }

        val extraViews = listOf(paperActionTile, onlineActionTile)
        setExtraViews(extraViews)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
