/*
 * Holds a product's name, url, type and analytics title, built from named arguments, from a
 * Parcel, or from an XML DOM element. The DOM constructor scans the element's direct children and
 * takes the text of the name, url, producttype and analyticstitle elements, and only the name is
 * cleaned. writeToParcel and the Parcel constructor share one field order.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import org.w3c.dom.Node

/**
 * Model for product info details
 */
open class ProductInfo : Parcelable {

    open var name : String? = null
    open var url : String? = null
    open var productType : String? = null
    open var analyticsTitle : String? = null

    constructor(
            name : String? = null,
            url : String? = null,
            productType : String? = null,
            analyticsTitle: String? = null) {
        this.name = name
        this.url = url
        this.productType = productType
        this.analyticsTitle = analyticsTitle
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them.
     */
    constructor(data: Parcel) : this(
            name = data.readString(),
            url = data.readString(),
            productType = data.readString(),
            analyticsTitle = data.readString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInfo> = ProductInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four strings in the order the Parcel constructor reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(url)
        out.writeString(productType)
        out.writeString(analyticsTitle)
    }

    /**
     * Only direct children are scanned, so nested elements are not searched. A repeated element
     * overwrites the earlier value, and unknown element names are ignored. Fields default to null,
     * so missing elements leave them null.
     */
    constructor(input : Node) {
        val children = input.childNodes

        var child : Node?
        val length = children.length
        var i = 0
        while (i < length) {
            child = children.item(i)
            if (child != null) {
                // only look at element nodes (of type 1)
                if (child.nodeType.toInt() == 1) {
                    // Names are matched exactly and case-sensitively, so elements named "Name" or
                    // "URL" are skipped.
                    when (child.nodeName) {
                        "name" -> {
                            // Only the name is cleaned (trimmed, runs of white space made one
                            // space); the other values are kept as parsed.
                            name = getNodeText(child)?.let { cleanText(it) }
                        }
                        "url" -> {
                            url = getNodeText(child)
                        }
                        "producttype" -> {
                            productType = getNodeText(child)
                        }
                        "analyticstitle" -> {
                            analyticsTitle = getNodeText(child)
                        }
                        else -> {
                        }
                    }
                }
            }
            i++
        }
    }

    /** Trims the text and turns each run of white space (line breaks, tabs) into one space. */
    private fun cleanText(text: String): String = text.trim().replace(Regex("\\s+"), " ")

    /**
     * Get text value from node
     * @param node
     * @return value or null
     */
    private fun getNodeText(node: Node): String? {
        var value: String? = null
        val children = node.childNodes
        val length = children.length

        // Text is taken only when the element has exactly one child and that child is a text node
        // (type 3). An empty element, or text mixed with other nodes such as a comment or child
        // element, gives null.
        if (length == 1) {
            if (children.item(0) != null && children.item(0).nodeType.toInt() == 3) {
                value = children.item(0).nodeValue
            }
        }

        return value
    }

    class ProductInfoCreator : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            return ProductInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }
}
