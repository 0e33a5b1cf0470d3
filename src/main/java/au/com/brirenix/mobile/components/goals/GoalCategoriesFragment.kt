/*
 * Lets the user pick a category for a goal being created and then moves on to naming it. onCreate
 * registers a lifecycle-bound receiver and reads the Goal from the "goalKey" argument.
 * onViewCreated then sends the categories request behind a non-cancelable progress dialog. A
 * successful response fills the list with radio rows, and selecting a row writes its category into
 * that same Goal, which the Next button passes on under the same key.
 */
package au.com.brirenix.mobile.components.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.GoalCategoriesBinding
import app.request.GoalsCategoryRequest
import app.response.CategoriesResult
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import payments.Goal
import payments.GoalCategory

class GoalCategoriesFragment : AppNavFragment(), AnalyticsScreen {

    /**
     * This is set in onCreateView, and because it is lateinit, reading it before then throws.
     */
    lateinit var binding: GoalCategoriesBinding
        private set

    /**
     * This is assigned only when a successful response with a non-null payload arrives.
     */
    private lateinit var goalCategories: List<GoalCategory>

    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /** The current state of the view model passed in via navigation */
    private var viewModel: Goal? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GoalCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerReceivers()

        // If the argument is missing, this stays null and selections are not recorded anywhere.
        viewModel = arguments?.getParcelable("goalKey")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The receiver registered in onCreate is already listening when this request goes out.
        requestCategories()

        // The button starts enabled only when the passed Goal already carries a category.
        binding.nextButton.isEnabled = getSelectedCategory() != null

        binding.nextButton.setOnClickListener(DebouncedClickListener {
            navigateToGoalName()
        })
    }

    private fun getSelectedCategory(): GoalCategory? {
        return viewModel?.category
    }

    private fun setSelectedCategory(category: GoalCategory) {
        viewModel?.apply {
            this.category = category
        }
    }

    private fun requestCategories() {

        val request = GoalsCategoryRequest()
        // The dialog is keyed to the request's deliverableIdentifier, and the user cannot cancel
        // it.
        val progressBuilder = ReceiverProgressDialogBuilder(requireContext()).apply {
            val loading = getString(R.string.goals_category_loading)
            val id = request.deliverableIdentifier
            addAction(loading, id)
            setCancelableFlag(false)
        }
        progressBuilder.create()
        progressBuilder.show()

        loadingDialog = progressBuilder
        // The request is dispatched under this class's simple name and uses the application
        // context rather than the fragment's.
        RequestDispatcher.forType(GoalCategoriesFragment::class.simpleName)
            .send(BrirenixApplication.getAppContext(), request)
    }

    private fun navigateToGoalName() {
        val extras = createParcelableBundle("goalKey", viewModel)
        NavHostFragment.findNavController(this).navigate(R.id.goalCategories_to_goalName, extras)
    }

    /**
     * Unchecks every CampfireTileRow in the list, checks the given row and enables Next. It then
     * stores a new GoalCategory built only from the id, name and image of categories[index].
     */
    private fun selectRow(row: CampfireTileRow, categories: List<GoalCategory>, index: Int) {
        binding.categoriesList.contentContainer?.apply {
            // uncheck all rows
            for (i in 0 until childCount) {
                val view = binding.categoriesList.contentContainer?.getChildAt(i)
                (view as? CampfireTileRow)?.radioAccessory?.isChecked = false
            }
            // check this row
            row.radioAccessory?.isChecked = true
            // enable next button
            binding.nextButton.isEnabled = true

            setSelectedCategory(
                GoalCategory(
                    categories[index].id,
                    categories[index].name,
                    categories[index].image
                )
            )
        }
    }

    private fun populateCategories(categories: List<GoalCategory>) {

        binding.categoriesList.clearContent()

        // Preselection compares each category with the Goal's current one using ==.
        categories.forEachIndexed { index, category ->
            val isCategorySelected = category == getSelectedCategory()
            val row = CampfireTileRow(requireContext()).apply {
                title = category.name
                accessory = CampfireTileAccessoryType.RADIO
                // A non-null progress value is used as the icon resource id; otherwise the money
                // box drawable is shown.
                iconId = category.progress ?: R.drawable.ic_product_money_box
                radioAccessory?.isChecked = isCategorySelected
                // Tapping a row checks its radio. If the radio was unchecked, the check listener
                // runs selectRow first, and then this block stores the original category, so the
                // listed object replaces the rebuilt copy.
                setOnClickListener(DebouncedClickListener {
                    radioAccessory?.isChecked = true
                    binding.nextButton.isEnabled = true
                    category.let {
                        setSelectedCategory(it)
                    }
                })

                // The compound button listener will uncheck all other rows when a new row is selected
                val listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selectRow(this, categories, index)
                    }
                }
                radioAccessory?.setOnCheckedChangeListener(listener)
            }
            binding.categoriesList.addChildRow(row)
        }
        binding.categoriesList.setDividers(true)
    }

    /**
     * Listens for the "GoalsCategoryRequest" action and reads the ApiResponse stored under that
     * same key. A missing response, a null payload or a failed status leaves the list untouched.
     */
    private fun registerReceivers() {

        // Goals category request
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "GoalsCategoryRequest"
        ) { context, intent ->
            (intent?.getParcelableExtra<ApiResponse<*>>("GoalsCategoryRequest"))?.let { response ->

                (response.payload as CategoriesResult?)?.let { categoriesResult ->
                    if (response.status.isSuccess) {
                        goalCategories = categoriesResult.categories
                        populateCategories(goalCategories)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both events are sent on every resume, not just the first.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_goals_customise))
        AnalyticsTracker.getInstance().trackTaskCommenced(getString(R.string.analytics_goals_create))
    }
}
