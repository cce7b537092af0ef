// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_products.
package kotlinx.android.synthetic.main.activity_products

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager2.widget.ViewPager2
import co.evvora.stylee.R

val Activity.btn_close: AppCompatImageButton get() = findViewById(R.id.btn_close)
val Activity.productsViewPager: ViewPager2 get() = findViewById(R.id.productsViewPager)
