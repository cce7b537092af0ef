/*
 * Formats an amount with French number grouping and a trailing € for EUR, otherwise US grouping
 * and a trailing $.
 */
package co.evvora.stylee.extensions

import java.text.NumberFormat
import java.util.Locale

fun Double.formatCurrency(currency: String): String {
    val format = NumberFormat.getNumberInstance(
        if (currency == "EUR") Locale.FRANCE else Locale.US
    ).format(this)

    val currencySymbol = if (currency == "EUR") "€" else "$"
    return "$format$currencySymbol"
}
