/*
 * A compound contact card view that inflates its own binding, fills its icon, title, two-part
 * action, two-part description and secondary action from XML attributes, and makes the optional
 * parts visible only when their text is non-empty. Clicks are forwarded to three public listener
 * properties, which are read when the click happens, so callers or subclasses may assign them
 * after construction. Subclasses can extend bindAttributes, which runs inside this constructor and
 * therefore before any subclass property initializers.
 */
package au.com.brirenix.mobile.components.contactus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ContactCardBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import html.StringUtils

open class ContactCard : LinearLayout {

    /**
     * Protected so that subclasses can adjust the inflated views after bindAttributes has filled
     * them.
     */
    protected lateinit var binding: ContactCardBinding
    /**
     * Each listener may be null, and the wrappers installed in bindAttributes use a safe call, so
     * a click with no listener assigned does nothing.
     */
    var onCardActionPartOneClicked: View.OnClickListener? = null
    var onCardActionPartTwoClicked: View.OnClickListener? = null
    var onSecondaryActionClicked: View.OnClickListener? = null

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        binding = ContactCardBinding.inflate(LayoutInflater.from(context))
        initView(context, attributes)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.root.layoutParams = params

        if (attrs != null) {
            bindAttributes(context, attrs)
        }

        addView(binding.root)
    }

    open fun bindAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.ContactCard).run {
            binding.imgContactCardIcon.setImageDrawable(getDrawable(R.styleable.ContactCard_cardIcon))
            binding.txtContactCardActionPartOne.text = getText(R.styleable.ContactCard_actionPartOne)
            binding.txtContactCardActionPartTwo.text = getText(R.styleable.ContactCard_actionPartTwo)
            binding.txtContactCardDescriptionPartOne.text = getText(R.styleable.ContactCard_descriptionPartOne)
            binding.txtContactCardDescriptionPartTwo.text = getText(R.styleable.ContactCard_descriptionPartTwo)
            binding.txtContactCardSecondaryAction.text = getText(R.styleable.ContactCard_secondaryAction)
            binding.txtContactCardTitle.text = getText(R.styleable.ContactCard_cardTitle)

            if (!StringUtils.isEmpty(binding.txtContactCardSecondaryAction.text.toString())) {
                binding.imgContactCardKeyline.visibility = View.VISIBLE
                binding.txtContactCardSecondaryAction.visibility = View.VISIBLE
            }

            // When a second action or a second description is present, each action text becomes
            // its own click target. Otherwise the whole primary area is one debounced target that
            // fires the part-one listener.
            if (!StringUtils.isEmpty(binding.txtContactCardActionPartTwo.text.toString()) || !StringUtils.isEmpty(binding.txtContactCardDescriptionPartTwo.text.toString())) {
                binding.txtContactCardDescriptionPartTwo.visibility = View.VISIBLE
                binding.txtContactCardActionPartTwo.visibility = View.VISIBLE
                binding.txtContactCardActionPartOne.setOnClickListener { onCardActionPartOneClicked?.onClick(it) }
                binding.txtContactCardActionPartTwo.setOnClickListener { onCardActionPartTwoClicked?.onClick(it) }
            } else {
                binding.contactCardPrimary.setOnClickListener(
                    DebouncedClickListener {
                        onCardActionPartOneClicked?.onClick(it)
                    }
                )
            }
            // The secondary area gets its debounced listener whether or not any secondary action
            // text was set.
            binding.contactCardSecondary.setOnClickListener(DebouncedClickListener { onSecondaryActionClicked?.onClick(it) })

            // The TypedArray is recycled only after every attribute has been read from it.
            recycle()
        }
    }
}
