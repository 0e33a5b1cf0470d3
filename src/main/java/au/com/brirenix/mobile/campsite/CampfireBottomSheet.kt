package au.com.brirenix.mobile.campsite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CampfireBottomSheetBinding
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet showing a tile: a heading row, then the given rows. Subclasses set both in
 * onCreateView before calling super.
 */
open class CampfireBottomSheet() : BottomSheetDialogFragment() {

    private var heading: String? = null
    private var extraViews: List<View> = emptyList()

    constructor(title: String, list: List<View>?) : this() {
        setSheetHeading(title)
        setExtraViews(list ?: emptyList())
    }

    fun setSheetHeading(heading: String) {
        this.heading = heading
    }

    fun setExtraViews(views: List<View>) {
        extraViews = views
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title-and-rows constructor's heading and rows are not saved, so a plain sheet that
        // the framework makes again (rotation, process restore) closes instead of showing empty.
        // Subclasses set theirs again in onCreateView.
        if (savedInstanceState != null && javaClass == CampfireBottomSheet::class.java) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = CampfireBottomSheetBinding.inflate(inflater, container, false)
        heading?.let {
            binding.contents.addChildRow(CampfireTileHeaderRow(inflater.context).apply { heading = it })
        }
        extraViews.forEach { row ->
            // A view recreated with the sheet still hangs in the old tile.
            (row.parent as? ViewGroup)?.removeView(row)
            binding.contents.addChildRow(row)
        }
        return binding.root
    }
}
