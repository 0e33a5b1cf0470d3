/*
 * Builds a configuration screen that shows the app version and a build flag, edits two stored text
 * preferences, and lists features, environments, login servers, web servers and catalogues by
 * inflating every adapter row into a LinearLayout. onCreate fills those layouts first, then sets
 * up the broadcast-driven refreshes and the feature filter, both of which reuse the children
 * already added. The adapter fields are shared with the broadcast callbacks and are cleared in
 * onDestroy, after which those callbacks skip their refresh.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.binding.ConfigurationBinding
import app.config.CatalogueAdapter
import app.config.ConfigurationScreen
import app.config.Environment2 as Environment
import app.config.EnvironmentAdapter
import app.config.EnvironmentConfig
import app.config.FeatureAdapter
import app.config.LoginServer
import app.config.LoginServerAdapter
import app.config.ServerAdapter
import app.config.ToolbarAction
import app.config.WebServer
import app.features.FeatureFlag
import app.sharing.getActivityLabel
import app.ui.ext.setTitles
import app.util.BuildFlags
import app.util.PreferencesHelper

class ConfigurationActivity : BaseAuthenticateActivity() {

    private lateinit var binding: ConfigurationBinding

    private var environmentAdapter: EnvironmentAdapter? = null
    private var loginServerAdapter: LoginServerAdapter? = null
    private var webServerAdapter: ServerAdapter? = null
    private var catalogueAdapter: CatalogueAdapter? = null

    /**
     * Only flags that are off by default and can be overridden are listed, ordered by display
     * name. The adapter and the filter both index this list, so its order fixes row positions.
     */
    private val features: List<FeatureFlag> = FeatureFlag.values()
        .filter {
            !it.isEnabledByDefault && it.isOverridable
        }
        .sortedWith(LabelComparator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_parent)
        toolbar.setTitles(
            activity = this,
            title = getActivityLabel(),
            actionBarMode = ToolbarAction.UP,
        )

        // Each stored value is put into its field before the watcher is attached, so loading it
        // does not trigger a write back.
        binding.vdiName.text = PreferencesHelper.getPreference("SELECTED_VDI_KEY")
        binding.vdiName.addTextWatcher(VdiKeyWatcher())

        binding.sourceIpField.text = PreferencesHelper.getPreference("SOURCE_IP")
        binding.sourceIpField.setSelection(binding.sourceIpField.text.length)
        binding.sourceIpField.addTextWatcher(SourceIpWatcher())

        updateLocalVisibility()

        // Produces, for example, "Version 1.2 (345)" from the config's version and build number.
        binding.configVersion.title = (
            String.format(
                "Version %s (%s)",
                EnvironmentConfig.instance.appVersion,
                EnvironmentConfig.instance.buildNumber
            )
        )

        binding.configIsBbq.valueAccessoryText = if (BuildFlags.instance.isBbqBuild) "Yes" else "No"

        val featureAdapter = FeatureAdapter(this, features)

        environmentAdapter = EnvironmentAdapter(this, Environment.values())
        loginServerAdapter = LoginServerAdapter(this, LoginServer.values())
        webServerAdapter = ServerAdapter(this, WebServer.values())
        catalogueAdapter = CatalogueAdapter(this, ConfigurationScreen.values())

        populateLayout(featureAdapter, binding.listFeatures)
        populateLayout(environmentAdapter, binding.listEnvironments)
        populateLayout(loginServerAdapter, binding.listLoginServers)
        populateLayout(webServerAdapter, binding.listWebServers)
        populateLayout(catalogueAdapter, binding.listCatalogues)

        registerReceivers()
        // The filter is attached last, so the first pass shows every feature and filtering starts
        // only with the first edit.
        filterFeatures(featureAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once these are null, the null-checks in the broadcast callbacks skip any later refresh.
        environmentAdapter = null
        loginServerAdapter = null
        webServerAdapter = null
        catalogueAdapter = null
    }

    private fun updateLocalVisibility() {
        // The VDI name field is shown only for the LOCAL environment. This check runs again
        // whenever an environment broadcast arrives.
        binding.vdiName.visibility =
            if (EnvironmentConfig.instance.environment == Environment.LOCAL) View.VISIBLE else View.GONE
    }

    private fun filterFeatures(adapter: FeatureAdapter) {
        binding.featureFilter.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.listFeatures.removeAllViews()
                for (i in 0..<adapter.count) {
                    // The match is a case-insensitive substring test on the display name: the
                    // filter "DARK" keeps "Dark mode", and a blank filter keeps every row. Index i
                    // serves both the adapter and features, which holds because the adapter was
                    // built from this same list.
                    if (s.isBlank() ||
                        features[i].displayName.lowercase()
                            .contains(s.toString().lowercase())
                    ) {
                        binding.listFeatures.addView(adapter.getView(i, null, binding.listFeatures))
                    }
                }
            }
        })
    }

    private fun populateLayout(adapter: ArrayAdapter<*>?, layout: LinearLayout) {
        // The layout is cleared first so a repeat call does not duplicate rows. A null adapter
        // leaves the layout empty.
        layout.removeAllViews()
        adapter?.let {
            for (i in 0..<it.count) {
                layout.addView(adapter.getView(i, null, layout))
            }
        }
    }

    private fun registerReceivers() {
        val lifecycle = lifecycle

        // Each receiver gets the activity's lifecycle, the activity and a broadcast name. An
        // environment update rebinds the environment rows and re-checks the VDI field's
        // visibility.
        with(LifecycleAwareBroadcastReceiver(lifecycle, this, "BROADCAST_UPDATE_ENVIRONMENTS") { _, _ ->
            environmentAdapter?.let { refreshViews(it, binding.listEnvironments) }
            updateLocalVisibility()
        }) {}

        with(LifecycleAwareBroadcastReceiver(lifecycle, this, "BROADCAST_UPDATE_LOGIN_SERVER") { _, _ ->
            loginServerAdapter?.let { refreshViews(it, binding.listLoginServers) }
        }) {}
        with(
            LifecycleAwareBroadcastReceiver(
                lifecycle,
                this,
                "BROADCAST_UPDATE_WEB_SERVER"
            ) { _, _ ->
                webServerAdapter?.let { refreshViews(it, binding.listWebServers) }
            }) {}
    }

    // Rebinds the existing child views in place instead of recreating them.
    private fun refreshViews(adapter: ArrayAdapter<*>, layout: LinearLayout?) {
        // Position i pairs with child i, as populateLayout added them. Positions with no child, or
        // a null layout, are skipped. The returned view is not used, so only changes made to the
        // passed child take effect.
        for (i in 0..<adapter.count) {
            val view = layout?.getChildAt(i)
            if (view != null) adapter.getView(i, view, layout)
        }
    }

    private class LabelComparator : Comparator<FeatureFlag> {
        /**
         * compareValues uses String natural order, which is case-sensitive: "Zoom" sorts before
         * "alerts".
         */
        override fun compare(lhs: FeatureFlag, rhs: FeatureFlag): Int =
            compareValues(lhs.displayName, rhs.displayName)
    }

    companion object
}
