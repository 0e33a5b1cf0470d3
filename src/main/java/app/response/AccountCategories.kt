/*
 * Builds an account-category menu model from a JSON response and carries it through a Parcel.
 * populateFromJson reads optional titles and an account cap, groups ProductAccount objects into
 * AccountSet entries, then runs a second pass over every account to set its categoryAnalyticTitle,
 * and finally collects name and image-data pairs. It appends to the categories and images lists,
 * so calling it again on the same instance adds duplicate entries. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.account.ProductAccount
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class AccountCategories() : JsonPayload {
    open var categoryMenuTitle: String? = null
    open var categoryMenuSubTitle: String? = null
    open var maxTotalNumberOfAccounts: Int? = null

    open val categories = arrayListOf<AccountSet>()
    open val images = arrayListOf<TextPair>()

    constructor(source: Parcel) : this() {
        categoryMenuTitle = source.readString()
        categoryMenuSubTitle = source.readString()
        // Paired with writeSerializable, so a null cap survives the round trip as null rather than
        // becoming a default number.
        maxTotalNumberOfAccounts = source.readSerializable() as Int?
        source.readList(categories, AccountSet::class.java.classLoader)
        source.readList(images, TextPair::class.java.classLoader)
    }

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // When the titles object is absent, both menu titles stay null.
        json.optJSONObject("titles")?.run {
            categoryMenuTitle = JsonParseHelper.getStringOrDefault(this, "categoryMenuTitle", null)
            categoryMenuSubTitle = JsonParseHelper.getStringOrDefault(this, "categoryMenuSubTitle", null)
        }

        maxTotalNumberOfAccounts =  JsonParseHelper.getIntegerOrDefault(json, "maxTotalNumberOfAccounts", null)

        val jsonAccountCategories = JsonParseHelper.getJsonArray(json, "categories")
        for (categoriesIndex in 0 until jsonAccountCategories.length()) {
            // Entries that are not JSON objects are skipped, here and in the inner accounts loop
            // and the images loop.
            val categoryJson = jsonAccountCategories.optJSONObject(categoriesIndex) ?: continue

            val accounts = arrayListOf<ProductAccount>()

            val categoryAnalyticTitle = JsonParseHelper.getStringOrDefault(categoryJson, "analyticsTitle", null)
            val jsonAccountsCategory = JsonParseHelper.getJsonArray(categoryJson, "accounts")
            for (accountIndex in 0 until jsonAccountsCategory.length()) {
                val jsonAccountCategoryAccount = jsonAccountsCategory.optJSONObject(accountIndex) ?: continue
                accounts.add(ProductAccount(jsonAccountCategoryAccount))
            }
            categories.add(
                AccountSet(
                    JsonParseHelper.getStringOrDefault(categoryJson, "title", null),
                    JsonParseHelper.getStringOrDefault(categoryJson, "productListTitle", null),
                    JsonParseHelper.getStringOrDefault(categoryJson, "productListSubtitle", null),
                    categoryAnalyticTitle,
                    accounts
                )
            )
        }

        // This pass runs only after every category is built, because an account's code is matched
        // against accountNumber across all sets, including ones that come later. Example: an
        // account coded X in set A takes set B's accountStatus when B's accountNumber is X; with
        // no match, firstOrNull yields null.
        categories.forEach { categoryAccountSet ->
            categoryAccountSet.accounts.forEach { productAccount ->
                val accountCode = productAccount.code
                if (accountCode != null) {
                    val categoryAccountSetBasedOnCode = categories.firstOrNull {
                        it.accountNumber == accountCode
                    }

                    // Assigned even when no set matches, which clears any value the account
                    // already had.
                    productAccount.categoryAnalyticTitle = categoryAccountSetBasedOnCode?.accountStatus
                }

                // The fallback covers accounts without a code or without a matching set: they take
                // the accountStatus of the set that holds them.
                if (productAccount.categoryAnalyticTitle == null) {
                    productAccount.categoryAnalyticTitle = categoryAccountSet.accountStatus
                }
            }
        }

        val jsonAccountImages = JsonParseHelper.getJsonArray(json, "images")
        for (imageIndex in 0 until jsonAccountImages.length()) {
            val jsonAccountImage = jsonAccountImages.optJSONObject(imageIndex) ?: continue
            images.add(
                TextPair(
                    JsonParseHelper.getStringOrDefault(jsonAccountImage, "name", null),
                    JsonParseHelper.getStringOrDefault(jsonAccountImage, "imageData", null)
                )
            )
        }
    }

    override fun describeContents() = 0

    /**
     * Field order here must match the Parcel constructor, or reads shift onto the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryMenuTitle)
        dest.writeString(categoryMenuSubTitle)
        dest.writeSerializable(maxTotalNumberOfAccounts)
        dest.writeList(categories)
        dest.writeList(images)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountCategories> = object : Parcelable.Creator<AccountCategories> {
            override fun createFromParcel(source: Parcel) = AccountCategories(source)
            override fun newArray(size: Int) = arrayOfNulls<AccountCategories>(size)
        }
    }
}
