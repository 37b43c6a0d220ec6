package com.calrivik.email

import android.content.Context
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.foundation.style.`StyleOuterNode$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.android.LayoutHelper
import androidx.compose.ui.unit.shrink_Kibmq7A
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.min

class MainActivityLambda34(
    val value0: Any,
    val value1: Any,
    val value2: Any,
    val value3: Any,
    val value4: Any,
    val value5: Any,
    val classId: Int,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (classId) {
            0 -> {
                val context = value0 as Context
                val whichRecipientField = value1 as State<Int>
                val toRecipients = value2 as MutableState<String>
                val ccRecipients = value3 as MutableState<String>
                val bccRecipients = value4 as MutableState<String>
                val recipientRefreshKey = value5 as MutableState<Int>
                val result = value as ActivityResult
                // -1 is Activity.RESULT_OK; a cancelled picker changes nothing.
                if (result.resultCode == -1) {
                    result.data?.data?.let { contactUri ->
                        runCatching {
                            // Only the first row's address is used, and any query failure becomes
                            // null through runCatching, so no field changes.
                            context.contentResolver.query(
                                contactUri,
                                arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
                                null,
                                null,
                                null,
                            )?.use { cursor ->
                                if (cursor.moveToFirst()) cursor.getString(0) else null
                            }
                        }.getOrNull()
                    }?.takeIf { it.isNotBlank() }?.let { email ->
                        when (whichRecipientField.value) {
                            // Index 0, 1 and 2 mean To, Cc and Bcc; any other index appends
                            // nothing.
                            0 -> toRecipients.value = appendRecipient(toRecipients.value, email)
                            1 -> ccRecipients.value = appendRecipient(ccRecipients.value, email)
                            2 -> bccRecipients.value = appendRecipient(bccRecipients.value, email)
                        }
                        // The key goes up once per picked address, even when the new text matches
                        // the old.
                        recipientRefreshKey.value = recipientRefreshKey.value + 1
                    }
                }
                Unit
            }

            1 -> {
                val layoutHelper = value0 as LayoutHelper
                val roundRect = value1 as RoundRect
                val lastRadius = value2 as Ref.FloatRef
                val lastOutline = value3 as Ref.ObjectRef<AndroidPath?>
                val combinedPath = value4 as AndroidPath
                val brush = value5 as Brush
                val scope = value as DrawScope
                val radiusProvider = layoutHelper.paragraphEnds as `StyleOuterNode$$ExternalSyntheticLambda0`
                // A negative radius is clamped to zero before it is compared with the cached one.
                val cornerRadius = radiusProvider.`f$0`.coerceAtLeast(0f)
                // An inset of r removes 2r from each axis, so a 100x40 rect with radius 30 gives
                // 60 > 40, and the inner rect would turn inside out.
                val tooLarge = cornerRadius * 2 > min(abs(roundRect.width), abs(roundRect.height))
                // Rebuild the cached path only when the radius changed
                if (lastRadius.element != cornerRadius) {
                    combinedPath.reset()
                    combinedPath.addRoundRect(roundRect)
                    // When the inset is too large, the outline stays the full filled round rect
                    // with no hole.
                    if (!tooLarge) {
                        val childPath = Path().apply {
                            addRoundRect(
                                RoundRect(
                                    left = roundRect.left + cornerRadius,
                                    top = roundRect.top + cornerRadius,
                                    right = roundRect.right - cornerRadius,
                                    bottom = roundRect.bottom - cornerRadius,
                                    topLeftCornerRadius = shrink_Kibmq7A(cornerRadius, roundRect.topLeftCornerRadius),
                                    topRightCornerRadius = shrink_Kibmq7A(cornerRadius, roundRect.topRightCornerRadius),
                                    bottomRightCornerRadius = shrink_Kibmq7A(cornerRadius, roundRect.bottomRightCornerRadius),
                                    bottomLeftCornerRadius = shrink_Kibmq7A(cornerRadius, roundRect.bottomLeftCornerRadius),
                                ),
                            )
                        }
                        // Subtracting the inset rect leaves a ring of width cornerRadius, for
                        // example radius 4 on a 100x40 rect leaves an inner rect of 92x32.
                        combinedPath.op(combinedPath, childPath, PathOperation.Difference)
                    }
                    lastOutline.element = combinedPath
                    lastRadius.element = cornerRadius
                }
                // This relies on a rebuild having already stored a path; drawing runs whether or
                // not the path was rebuilt this frame.
                scope.drawPath(path = lastOutline.element!!, brush = brush)
                Unit
            }

            else -> {
                val placeables = value0 as Array<Placeable>
                val measurables = value1 as List<Measurable>
                val layoutScope = value2 as MeasureScope
                val contentWidth = value3 as Ref.IntRef
                val contentHeight = value4 as Ref.IntRef
                val measurePolicy = value5 as BoxMeasurePolicy
                val placementScope = value as Placeable.PlacementScope
                // Placeables and measurables are matched by index, so both must come from the same
                // measure pass in the same order.
                placeables.forEachIndexed { index, placeable ->
                    with(placementScope) {
                        placeInBox(
                            placeable,
                            measurables[index],
                            layoutScope.layoutDirection,
                            contentWidth.element,
                            contentHeight.element,
                            measurePolicy.alignment,
                        )
                    }
                }
                Unit
            }
        }
    }
}
