/*
 * Shows the final confirmation step of an instalment plan: the loan passed in the intent, a field
 * to name the plan, and a way forward to the terms screen. onCreate reads the loan, wires the
 * confirm button, fills the detail rows and may fade in a one-time naming tip. bindLoanDetails
 * stores a default plan name in termText. The confirm click falls back to that name when the field
 * is blank. The loan arrives and is passed on under the same extra key.
 */
package au.com.brirenix.mobile.activity.easyInstalmentBalancePlans

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import accounts.EasyInstalmentBalancePlanLoan
import app.binding.EasyInstalmentBalancePlanConfirmBinding
import app.config.ToolbarAction
import app.util.FormatUtils
import app.util.PreferencesHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener

class EasyInstalmentBalancePlanConfirmActivity : BaseActivity() {
   private lateinit var binding: EasyInstalmentBalancePlanConfirmBinding
   private var loan: EasyInstalmentBalancePlanLoan? = null

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      if (alreadyFinished) return
      trackPageName(getString(R.string.analytics_easy_instalment_balance_confirm))
      analytics.trackTaskConfirmed(getString(R.string.analytics_easy_instalment_balance_feature_name))
      setupNavigation(ToolbarAction.UP)

      binding = EasyInstalmentBalancePlanConfirmBinding.inflate(layoutInflater)
      setContentView(binding.root)
      setToolbarStep(R.string.offers_step_3)
      val extras = intent.extras
      // Missing extras leave loan null. Every later use goes through loan?.let, so the rows stay
      // unfilled and the confirm button does nothing.
      loan = if (extras != null) {
         extras.getParcelable("easyInstalmentBalancePlanLoan")
      } else {
         null
      }

      setupTermsButton()
      bindLoanDetails()
      showOnboardingTip()
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      when (item.itemId) {
         android.R.id.home -> {
            onBackPressed()
            return true
         }
      }
      return super.onOptionsItemSelected(item)
   }

   /**
    * Default plan name built from the offer's term. It stays empty when the loan or its offer is
    * null.
    */
   private var termText = ""

   private fun bindLoanDetails() {
      loan?.let { loan ->
         val formatter = FormatUtils
         loan.offer?.let { offer ->
            val termMonths = offer.termInMonths.toString()
            // For example, an offer of 12 months passes the string "12" into both the plan name
            // format and the term format.
            termText = getString(R.string.balance_instalment_confirm_plan_name_data_format, termMonths)
            binding.planNameEditText.setText(termText)
            binding.planNameEditText.hint = termText
            binding.termRow.setDescriptionText(getString(R.string.balance_instalment_confirm_term_data_format, termMonths))
            offer.account?.let { account ->
               binding.creditCardRow.setDescriptionText(account.accountNickName)
               binding.creditCardRow.setSubtitleText(account.accountNumber)
            }

            // The estimated total repayment is shown only when a promo rate exists, because its
            // row is filled inside this block.
            offer.promoRate?.let { promoRate ->
               val interestRate = getString(R.string.balance_instalment_confirm_interest_rate_data_format, formatter.formatRatePlain(promoRate))
               binding.interestRateRow.setDescriptionText(interestRate)
               loan.estimatedTotalRepayment?.let { estimatedTotalRepayment ->
                  binding.estimatedTotalRepaymentRow.setDescriptionText(formatter.formatMoneyPlain(estimatedTotalRepayment))
               }
            }
         }

         val monthlyRepayment = formatter.formatMoneyPlain(loan.monthlyInstalment)
         binding.monthlyInstalmentRow.setDescriptionText(getString(R.string.balance_instalment_confirm_monthly_instalment_data_format, monthlyRepayment))
         binding.estimatedInterestRow.setDescriptionText(formatter.formatMoneyPlain(loan.estimatedInterestPayable))
         binding.estimatedReductionRow.setDescriptionText(formatter.formatMoneyPlain(loan.estimatedReductionInBalance))
      }
   }

   // Fades in the plan name hint until the user has dismissed it once.
   private fun showOnboardingTip() {
      if (!app.util.PreferencesHelper.getBoolean("PROPERTY_V3_ONBOARDING_SEEN_BALANCE_INSTALMENT_PLAN_NAME")) {
         // Alpha is set to zero before the view becomes visible, so the fade starts from fully
         // transparent instead of flashing at full opacity.
         binding.planNameLayout.alpha = 0.0f
         binding.planNameLayout.visibility = View.VISIBLE
         binding.planNameLayout.animate()
            .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .alpha(1.0f)
         binding.planNameDismissText.setOnClickListener { dismissOnboardingTip(it) }
      }
   }

   private fun dismissOnboardingTip(view: View) {
      // Written before the fade starts, so the tip stays hidden on later visits even if the
      // animation is cut short.
      PreferencesHelper.putBoolean("PROPERTY_V3_ONBOARDING_SEEN_BALANCE_INSTALMENT_PLAN_NAME", true)
      binding.planNameLayout.animate()
         .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
         .alpha(0.0f)
         .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
               super.onAnimationEnd(animation)
               // Removed from the layout only after it has faded out, so it stops taking up space.
               binding.planNameLayout.visibility = View.GONE
            }
         })
   }

   private fun setupTermsButton() {
      binding.confirmButton.setOnClickListener(
         DebouncedClickListener(
            action = {
               analytics.trackInteractionOnly(getString(R.string.analytics_easy_instalment_balance_confirm_terms_and_conditions))
               loan?.let {
                  // A typed name wins. If the field is blank, the term-based default is used. If
                  // both are blank, the loan keeps any nickname it already had. For example,
                  // clearing the field on a 24-month offer sets the nickname from termText built
                  // with "24".
                  var planName = binding.planNameEditText.text.toString()
                  if (!planName.isBlank()) {
                     it.planNickname = planName
                  } else {
                     if (!termText.isBlank()) {
                        it.planNickname = termText
                     }
                  }

                  // With no usable nickname the click ends here and the terms screen is not
                  // opened.
                  if (it.planNickname.isNullOrBlank()) return@DebouncedClickListener
                  val intent = Intent(this, EasyInstalmentBalancePlanTermsActivity::class.java)
                  intent.putExtra("easyInstalmentBalancePlanLoan", it)
                  startActivity(intent)
               }
            }
         )
      )
   }
}
