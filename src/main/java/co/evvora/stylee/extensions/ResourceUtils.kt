/*
 * Reads colors, dimensions, drawables, fonts, plurals and strings through the application context
 * held by App.components, so callers need no Context of their own; themed lookups use the
 * application's theme.
 */
package co.evvora.stylee.extensions

import android.graphics.Typeface
import android.util.TypedValue

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import co.evvora.stylee.App

fun getThemeResourceId(resId: Int): Int {
    val typedValue = TypedValue()
    // True follows references to the final resource; resourceId stays 0 when the attribute does
    // not resolve to one.
    App.components.applicationContext.theme.resolveAttribute(resId, typedValue, true)
    return typedValue.resourceId
}

fun getColor(resId: Int) = ContextCompat.getColor(App.components.applicationContext, resId)

fun getColorStateList(resId: Int) = ContextCompat.getColorStateList(App.components.applicationContext, resId)

fun getDimensionPixelSize(resId: Int) =
    App.components.applicationContext.resources.getDimensionPixelSize(resId)

fun getAppDrawable(resId: Int) = App.components.applicationContext.resources.getDrawable(resId, getTheme())

fun getTypeface(resId: Int, typeface: Int): Typeface {
    return Typeface.create(ResourcesCompat.getFont(App.components.applicationContext, resId), typeface)
}

/**
 * The quantity both picks the plural form and fills its format argument.
 */
fun getQuantityString(res: Int, quantity: Int): String =
    App.components.applicationContext.resources.getQuantityString(res, quantity, quantity)

fun getAppString(res: Int): String = App.components.applicationContext.getString(res)

fun getTheme() = App.components.applicationContext.theme
