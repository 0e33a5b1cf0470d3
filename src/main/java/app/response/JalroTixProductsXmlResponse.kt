/*
 * Parses an XML reply into a list of ProductInfo objects and reports success or failure on the
 * ApiResponse. parseXml builds a DOM and keeps only the root's direct child elements named
 * "product". Parser, SAX or IO errors mark the result failed. The Parcel form holds one int and no
 * products.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.XmlResponse
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import payments.ApiResponse
import payments.ProductInfo

open class JalroTixProductsXmlResponse : XmlResponse {

    var products: MutableList<ProductInfo> = ArrayList()

    override fun parseXml(xml: String, result: ApiResponse) {
        // A fresh list on each call keeps a repeated parse from adding to products left over from
        // an earlier reply.
        products = ArrayList<ProductInfo>()

        try {
            // Parse XML
            val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            // External entities resolve to empty input so the document cannot pull in outside content
            builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            // Empty or malformed input makes parse throw SAXException, which lands in the catch
            // below and sets isSuccess to false.
            val doc: Document? = builder.parse(InputSource(StringReader(xml)))

            // Populate Fields
            doc?.documentElement?.childNodes?.let { childNodes ->
                (0 until childNodes.length).mapNotNull { childNodes.item(it) }
                        .filter { Node.ELEMENT_NODE == it.nodeType }
                        .filter { "product" == it.nodeName }
                        .forEach { products.add(ProductInfo(input = it)) }
            }

            // This line is reached only when parsing finished; exceptions other than the three
            // caught below reach the caller.
            result.isSuccess = true

        } catch (e: ParserConfigurationException) {
            result.isSuccess = false

        } catch (e: SAXException) {
            result.isSuccess = false

        } catch (e: IOException) {
            result.isSuccess = false
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(1)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixProductsXmlResponse> = JalroTixProductsXmlCreator()
    }

    class JalroTixProductsXmlCreator : Parcelable.Creator<JalroTixProductsXmlResponse> {
        override fun createFromParcel(source: Parcel): JalroTixProductsXmlResponse {
            with (source) {
                // Consumes the int written by writeToParcel so the Parcel position stays aligned,
                // then returns an instance with an empty product list.
                readInt()
                return JalroTixProductsXmlResponse()
            }
        }

        override fun newArray(size: Int): Array<out JalroTixProductsXmlResponse?> = arrayOfNulls(size)
    }
}
