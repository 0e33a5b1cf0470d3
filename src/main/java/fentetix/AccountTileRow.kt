/*
 * Shows one account as a tile row with title, subtitle, icon and a chevron accessory that can
 * carry an unread count. Each public setter updates its view and then rebuilds the row's
 * accessibility description, so the description always reflects the latest values. The accessory
 * is inflated separately and appears in the row only after attachAccessory is called.
 */
package fentetix

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.TileRowLayout
import app.binding.CampfireTileRowBinding
import app.binding.StatementsUnreadAccessoryChevronBinding
import app.ui.ext.applyImageResource
import app.ui.ext.setTextOrHide

/**
 * [TileRowLayout] implementation for accounts list
 */
class AccountTileRow @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {

	private val binding = CampfireTileRowBinding.inflate(LayoutInflater.from(context), this, true)
	/**
	 * Inflated without a parent, so its views stay off screen until attachAccessory places the
	 * root in the accessory slot.
	 */
	private val accessoryBinding = StatementsUnreadAccessoryChevronBinding.inflate(LayoutInflater.from(context))

	override val rowView: View get() = this

	override var rowTopDivider: DividerLayout.DividerStyle? = null

	var nickNameText: String? = null
		set(value) {
			field = value
			binding.txtCampfireTileRowTitle.setTextOrHide(value)
			updateContentDescription()
		}

	var accountNumberText: String? = null
		set(value) {
			field = value
			binding.txtCampfireTileRowSubtitle.setTextOrHide(value)
			updateContentDescription()
		}

	var unreadCount: Int? = null
		set(value) {
			field = value

			// Null and 0 both clear the badge; any other value, negatives included, goes to
			// updateUnreadBadge.
			if(value == null || value == 0){
				clearUnreadText()
			}else {
				updateUnreadBadge(value)
			}

			updateContentDescription()
		}

	var optedIn: Boolean = false
		set(value) {
			field = value

			// INVISIBLE rather than GONE keeps the chevron's space, so the row layout does not
			// shift when opt-in changes.
			if(optedIn){
				showAccessory()
			}else{
				hideAccessory()
			}

			updateContentDescription()
		}

	var categoryIconId: Int = 0
		set(value) {
			field = value
			binding.imgCampfireTileRowIcon.applyImageResource(field)
			updateContentDescription()
		}

	private fun updateUnreadBadge(count: Int) {
		// Counts above 99 collapse to one fixed string; for example 42 shows "42" while 150 shows
		// the resource text.
		accessoryBinding.statementsUnreadText.setTextOrHide(if (count > 99) {
			context.getString(R.string.fentetix_adapter_100_unread)
		} else {
			"$count"
		})
	}

	private fun clearUnreadText(){
		accessoryBinding.statementsUnreadText.setTextOrHide("")
	}

	private fun hideAccessory() {
		accessoryBinding.chevron.visibility = View.INVISIBLE
	}

	private fun showAccessory() {
		accessoryBinding.chevron.visibility = View.VISIBLE
	}

	/**
	 * The accessory binding holds a single root view, so this should be called once per row.
	 */
	fun attachAccessory() {
		binding.campfireTileRowAccessory.setView(accessoryBinding.root)
	}

	/**
	 * The unread part follows three cases: null or 0 adds nothing, 1 uses the singular string, and
	 * larger counts are formatted into the plural string.
	 */
	private fun updateContentDescription() {
		val unreadDesc = if(unreadCount == null || unreadCount == 0){
			""
		} else if(unreadCount == 1){
			context.getString(R.string.fentetix_adapter_1_unread_content_description)
		} else {
			context.getString(R.string.fentetix_adapter_many_unread_content_description, unreadCount)
		}

		contentDescription = listOf(
			nickNameText,
			accountNumberText,
			unreadDesc,
			context.getString(R.string.button_description)
		).filter {
			// Null and blank parts are dropped before joining with ", ", so a row with nickname
			// "Everyday", no number and no unread reads "Everyday, " followed by the button
			// description.
			it != null && it.isBlank().not()
		}.joinToString()
	}
}
