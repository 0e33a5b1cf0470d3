/*
 * Finds drawable resource ids for account icons and applies them to ImageViews. An icon is found
 * either by a runtime lookup of a named drawable or by mapping an account category to a fixed
 * icon. resolveDrawableId wraps findDrawableId and falls back to a caller's default when no name
 * resolves. getAccountIconResource finds the current user's account by number and passes its
 * category to getDrawableForCategory. One shared instance is exposed through the companion.
 */
package app.util

import android.content.res.ColorStateList
import android.widget.ImageView
import accounts.UserContext
import androidx.core.widget.ImageViewCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.AccountCategory

class AccountImageHelper {

    fun resolveDrawableId(imageString: String?, defaultDrawable: Int, prefix: String = ""): Int {

        val drawableId = findDrawableId(imageString, prefix)

        // findDrawableId returns either null or a non-zero id, so this yields the found id or the
        // default. For example, prefix "ic_" with name "coins" gives the found id if
        // "@drawable/ic_coins" exists, and the default if it does not.
        return if (drawableId == null || drawableId != 0) drawableId
                   ?: defaultDrawable else defaultDrawable
    }

    /** The form other callers use for resolveDrawableId(name, default). */
    fun getIconResource(imageString: String?, defaultDrawable: Int): Int = resolveDrawableId(imageString, defaultDrawable)

    fun findDrawableId(imageString: String?, prefix: String = ""): Int? {
        // A null or empty name returns before the Resources lookup, which leads resolveDrawableId
        // to the default.
        if (imageString == null || imageString.length == 0) {
            return null
        }
        var imageId: Int? = null
        try {
            val appContext = BrirenixApplication.getAppContext()
            // getIdentifier returns 0 when no resource matches, and the check below turns that 0
            // into null.
            val rscId = appContext.resources.getIdentifier(
                "@drawable/${prefix}${imageString}", null, appContext.packageName
            )
            if (rscId != 0) {
                imageId = rscId
            }
        } catch (e: NoSuchFieldException) {
            // ignore
        }
        return imageId
    }

    fun getAccountIconResource(accountNumber: String): Int {
        // If no account has this number, account is null, and so is the category passed on.
        val account = UserContext.getInstance().userSummary.accounts.find { it.accountNumber == accountNumber }
        return getDrawableForCategory(account?.accountCategory)
    }

    fun getDrawableForCategory(accountCategory: AccountCategory?): Int {
        // A null or unlisted category falls to the coins icon.
        return when (accountCategory) {
            AccountCategory.BCREDITCRD -> R.drawable.picto_ui_card_32
            AccountCategory.CREDITCARD -> R.drawable.picto_ui_card_32
            AccountCategory.PERSLOAN -> R.drawable.picto_ui_reward_32
            AccountCategory.MORTGAGE -> R.drawable.picto_ui_home_32
            AccountCategory.SAVINGPROD -> R.drawable.picto_ui_savings_32
            AccountCategory.BSAVEPROD -> R.drawable.picto_ui_savings_32
            AccountCategory.LOANS -> R.drawable.picto_ui_business_32
            else -> R.drawable.picto_ui_coins_32
        }
    }

    fun setImage(imageView: ImageView, drawableId: Int) {
        imageView.setImageResource(drawableId)
    }

    fun setImageTint(imageView: ImageView, colourList: ColorStateList?) {
        ImageViewCompat.setImageTintList(imageView, colourList)
    }

    companion object {

        @JvmField
        val instance = AccountImageHelper()

        /** The form other callers use for instance. */
        @JvmStatic
        fun getInstance(): AccountImageHelper = instance
    }
}
