package extensions

import html.StringUtils

/**
 * The digits of this text alone (StringUtils.keepDigits); null or empty text stays as it is.
 */
fun String?.keepDigits(): String? = StringUtils.keepDigits(this)
