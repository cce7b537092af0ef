package co.evvora.stylee.extensions

import java.text.NumberFormat
import java.util.Locale

/**
 * Only "EUR" is treated specially. Any other code uses US grouping and a "$" suffix, e.g. 1234.5
 * with "USD" gives "1,234.5$".
 */
fun formatCurrency(price: Double, currency: String): String {
    val format = NumberFormat.getNumberInstance(
        if (currency == "EUR") Locale.FRANCE else Locale.US
    ).format(price)

    val currencySymbol = if (currency == "EUR") "€" else "$"
    // The symbol always goes after the number, whatever the currency.
    return "$format$currencySymbol"
}
