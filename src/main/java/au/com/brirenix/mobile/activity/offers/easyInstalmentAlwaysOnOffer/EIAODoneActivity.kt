/*
 * Shows the completion screen once an instalment plan has been set up, reached with the chosen
 * offer and purchase passed as intent extras. onCreate records analytics, formats a summary from
 * the purchase's total repayment and the offer's promo rate and term, and hosts an
 * InfoBannerFragment in the success layout. The banner's debounced action and the system back
 * button both return to OffersActivity. The banner's other callback swaps in a bulleted info list
 * with a tappable FAQ link and hides the done button.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.view.View
import android.widget.TextView
import accounts.InstalmentLoanPurchase
import accounts.Offer
import app.binding.EasyInstalmentPlanSuccessBinding
import app.util.FormatUtils
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import html.StringUtils
import java.math.BigDecimal

class EIAODoneActivity : BaseActivity() {

    private var selectedOffer: Offer? = null
    private var selectedPurchase: InstalmentLoanPurchase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any setup, including analytics and the layout, when the inherited
        // abortOnCreate flag is true.
        if (abortOnCreate) return

        trackScreen(getString(R.string.analytics_easy_instalments_always_on_completed))
        analytics.completeTask(getString(R.string.analytics_easy_instalment_always_on_feature_name))
        binding = EasyInstalmentPlanSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras are cast with as?, so a missing or mistyped extra leaves the field null;
        // with a null offer the rate below falls back to zero.
        selectedOffer = intent.extras?.getParcelable<Parcelable>("selectedOffer") as? Offer
        selectedPurchase = intent.getParcelableExtra<Parcelable>("selectedPurchase") as? InstalmentLoanPurchase

        val formatter = FormatUtils

        // Build message content.
        val done = getString(R.string.generic_message_done_text)
        val content = String.format(
            getString(R.string.EIAO_done_content_text),
            formatter.formatMoneyPlain(selectedPurchase?.totalRepaymentAmount),
            formatter.formatOffsetRate(selectedOffer?.promoRate ?: BigDecimal.ZERO),
            selectedOffer?.termInMonths
        )

        val bannerFragment = InfoBannerFragment.newInstance(
            done, content, done,
            DebouncedClickListener {
                startOffersActivity()
            },
            {
                showDoneInfo()
            }, getString(R.string.EIAO_done_info_header)
        )

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.easyInstalmentPlanSuccessLayout, bannerFragment)
            .commit()
    }

    /**
     * Looked up on every access instead of through binding, and nullable, so showDoneInfo silently
     * skips any view not present in the current hierarchy.
     */
    private val blurbBody: TextView?
        get() = findViewById(R.id.txtBlurbBody)

    private val doneButton: TextView?
        get() = findViewById(R.id.txtDone)

    override fun onBackPressed() {
        startOffersActivity()
    }

    private fun startOffersActivity() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if OffersActivity is already in the task, Android finishes
        // the activities above it and brings it forward, so this screen is removed from the back
        // stack.
        Intent(this, OffersActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .let {
                startActivity(it)
            }
    }

    private fun showDoneInfo() {
        // Construct done info text.
        val doneInfo = SpannableStringBuilder()
        doneInfo.append(StringUtils.bulletize(getString(R.string.EIAO_done_info_item_1)))
        // The second item is linkified from its plain string, which drops any span bulletize
        // added, so the bullet is applied again two lines below.
        var bulletSpan = StringUtils.bulletize(getString(R.string.EIAO_done_info_item_2))
        val faqLinkListener = DebouncedClickListener {
            val url = getString(R.string.EIAO_done_faq_url)
            val systemHelper = SystemHelper(this@EIAODoneActivity)
            systemHelper.openUrl(url)
        }
        val links = hashMapOf<String, View.OnClickListener>(getString(R.string.EIAO_done_faq_link_text) to faqLinkListener)
        bulletSpan = StringUtils.linkifyAll(bulletSpan.toString(), links)
        // BulletSpan(30) sets a 30-pixel gap between bullet and text, spanning the whole linkified
        // item.
        bulletSpan.setSpan(BulletSpan(30), 0, bulletSpan.length, 0)
        doneInfo.append(bulletSpan)
        doneInfo.append(StringUtils.bulletize(getString(R.string.EIAO_done_info_item_3)))

        // LinkMovementMethod lets taps reach the link spans built by linkifyAll; without it the
        // FAQ text would not respond to clicks.
        blurbBody?.movementMethod = LinkMovementMethod.getInstance()
        blurbBody?.text = doneInfo
        doneButton?.visibility = View.GONE
    }

    /**
     * Assigned in onCreate just before setContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: EasyInstalmentPlanSuccessBinding
}
