/*
 * Shows an introduction to new payment-limit terms, with a button that moves on through the
 * navigator and three links that open web pages. When the 50k payment-limit feature flag is off,
 * the subheading is replaced by an older text. A back press does not return to earlier screens; it
 * restarts at the launch screen with the task cleared.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import app.binding.OldAcceptNewTermsBinding
import app.config.ToolbarAction
import app.features.FeatureFlag
import app.util.SystemHelper
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

class OldAcceptNewPaymentLimitTermsIntroActivity : BaseActivity() {

    private lateinit var binding: OldAcceptNewTermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OldAcceptNewTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbarAction(ToolbarAction.NONE)

        if (!isBeldaTor50kEnabled()) {
            binding.newTermsSubHeader.text = getString(R.string.payment_limit_terms_intro_subheading_old)
        }

        binding.primaryButton.setOnClickListener(
            DebouncedClickListener{
                navigator.openNext()
                // finish follows openNext so this intro does not stay on the back stack.
                finish()
            }
        )

        binding.viewTermsText.setOnClickListener(
            DebouncedClickListener{
                SystemHelper(this).openUrl(
                    getString(R.string.payment_limit_terms_intro_terms_url)
                )
            }
        )

        binding.newPaymentsPlatformText.setOnClickListener(
            DebouncedClickListener{
                SystemHelper(this).openUrl(
                    getString(R.string.payment_limit_new_payments_platform_url)
                )
            }
        )

        binding.fasterPaymentsText.setOnClickListener(
            DebouncedClickListener{
                SystemHelper(this).openUrl(
                    getString(R.string.payment_limits_view_info_url)
                )
            }
        )
    }

    private fun isBeldaTor50kEnabled(): Boolean {
        return FeatureToggles.getInstance().isFeatureEnabled(FeatureFlag.feature_payment_limits_50k)
    }

    /**
     * There is no super call, so back never just closes this screen. NEW_TASK with CLEAR_TASK
     * makes the launch screen the task's only activity.
     */
    override fun onBackPressed() {
        val intent = Intent(
            this, AppLaunchActivity::class.java
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

}
