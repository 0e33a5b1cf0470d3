/*
 * Gives Compose a shadow modifier that draws elevation through a graphics layer, with its own
 * shape, clip flag and ambient and spot colors. When debug inspector info is enabled, it also
 * records those arguments for the inspector.
 */
package modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ShadowModifier {
/**
 * clip defaults to true whenever elevation is above zero, so shadow(4.dp) also clips to the shape.
 * Zero elevation with clip false returns the modifier unchanged.
 */
fun Modifier.shadow(

    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor
) = if (elevation <= 0.dp && !clip) {
    // With no shadow and no clip, no graphics layer is added at all.
    this
} else {
    inspectable(
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "shadow"
                properties["elevation"] = elevation
                properties["shape"] = shape
                properties["clip"] = clip
                properties["ambientColor"] = ambientColor
                properties["spotColor"] = spotColor
            }
        } else {
            // Outside debug, the constant skips building the property lambda.
            NoInspectorInfo
        }
    ) {
        graphicsLayer {
            // shadowElevation is in pixels, so the Dp value is converted with the layer's density.
            shadowElevation = elevation.toPx()
            this.shape = shape
            this.clip = clip
            this.ambientShadowColor = ambientColor
            this.spotShadowColor = spotColor
        }
    }
}
}
