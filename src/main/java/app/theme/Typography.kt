/*
 * Groups thirteen named text styles, from the headings h1 to h6 down to overline, into one value.
 * The primary constructor stores the styles exactly as passed. The secondary constructor supplies
 * a default for each style by copying TypographyDefaults.defaultTextStyle with its own size,
 * weight, letter spacing and line height. It then runs every style, default or caller-given,
 * through TypographyDefaults.withFontFamily with one shared font family before delegating to the
 * primary constructor. Only the thirteen styles are kept, so the font family is not stored as a
 * field.
 */
package app.theme

import m1.TextStyle
import font.FontFamily
import font.FontWeight
import u1.TextUnits

/**
 * As a data class, its equality, hashCode and copy use only these thirteen styles. Because copy
 * goes through this primary constructor, a copied style keeps whatever font family it already has,
 * and no family is applied again. The styles are stored without any checks.
 */
data class Typography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val h4: TextStyle,
    val h5: TextStyle,
    val h6: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val button: TextStyle,
    val caption: TextStyle,
    val overline: TextStyle
)
{
    /**
     * Because every parameter here has a default, Typography() resolves to this constructor, and
     * so does any call that names fontFamily. A call that passes all thirteen styles and no
     * fontFamily matches the primary constructor without using defaults, which Kotlin prefers, so
     * withFontFamily is skipped in that case. Example: Typography(fontFamily = f) gives h1 as the
     * default text style at 96 sp, extra-light, with letter spacing -1.5 em and line height 112
     * sp, and family f applied. Overriding only body1 still applies f to that given body1. Most
     * letter spacings are in em, while h3 and h5 use 0 sp.
     */
    constructor(
        fontFamily: FontFamily = FontFamily.Default,
        h1: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(96),
            fontWeight = FontWeight.extraLight,
            letterSpacing = TextUnits.em(-1.5),
            lineHeight = TextUnits.sp(112)
        ),
        h2: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(60),
            fontWeight = FontWeight.extraLight,
            letterSpacing = TextUnits.em(-0.5),
            lineHeight = TextUnits.sp(72)
        ),
        h3: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(48),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.sp(0),
            lineHeight = TextUnits.sp(56)
        ),
        h4: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(34),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.em(0.25),
            lineHeight = TextUnits.sp(36)
        ),
        h5: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(24),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.sp(0),
            lineHeight = TextUnits.sp(24)
        ),
        h6: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(20),
            fontWeight = FontWeight.bold,
            letterSpacing = TextUnits.em(0.15),
            lineHeight = TextUnits.sp(24)
        ),
        subtitle1: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(16),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.em(0.15),
            lineHeight = TextUnits.sp(24)
        ),
        subtitle2: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(14),
            fontWeight = FontWeight.bold,
            letterSpacing = TextUnits.em(0.1),
            lineHeight = TextUnits.sp(24)
        ),
        body1: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(16),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.em(0.5),
            lineHeight = TextUnits.sp(24)
        ),
        body2: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(14),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.em(0.25),
            lineHeight = TextUnits.sp(20)
        ),
        button: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(14),
            fontWeight = FontWeight.bold,
            letterSpacing = TextUnits.em(1.25),
            lineHeight = TextUnits.sp(16)
        ),
        caption: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(12),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.em(0.4),
            lineHeight = TextUnits.sp(16)
        ),
        overline: TextStyle = TypographyDefaults.defaultTextStyle.copy(
            fontSize = TextUnits.sp(10),
            fontWeight = FontWeight.normal,
            letterSpacing = TextUnits.em(1.5),
            lineHeight = TextUnits.sp(16)
        )
    ) : this(
        h1 = TypographyDefaults.withFontFamily(h1, fontFamily),
        h2 = TypographyDefaults.withFontFamily(h2, fontFamily),
        h3 = TypographyDefaults.withFontFamily(h3, fontFamily),
        h4 = TypographyDefaults.withFontFamily(h4, fontFamily),
        h5 = TypographyDefaults.withFontFamily(h5, fontFamily),
        h6 = TypographyDefaults.withFontFamily(h6, fontFamily),
        subtitle1 = TypographyDefaults.withFontFamily(subtitle1, fontFamily),
        subtitle2 = TypographyDefaults.withFontFamily(subtitle2, fontFamily),
        body1 = TypographyDefaults.withFontFamily(body1, fontFamily),
        body2 = TypographyDefaults.withFontFamily(body2, fontFamily),
        button = TypographyDefaults.withFontFamily(button, fontFamily),
        caption = TypographyDefaults.withFontFamily(caption, fontFamily),
        overline = TypographyDefaults.withFontFamily(overline, fontFamily)
    )
}
