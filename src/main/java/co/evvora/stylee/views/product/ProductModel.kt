/*
 * Pairs one product with its list of similar products so the pair can pass through a Parcel.
 * writeToParcel writes the main product, then a count, then each similar product, and the Parcel
 * constructor reads them back in that same order.
 */
package co.evvora.stylee.views.product

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.entities.Product

data class ProductModel(val product: Product, val similarProducts: List<Product>) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Product>(ProductModel::class.java.classLoader)!!,
        parcel.readInt().let { size ->
            ArrayList<Product>(size).apply {
                repeat(size) {
                    // A null entry is skipped rather than added, so the restored list can be
                    // shorter than the count written before it.
                    parcel.readParcelable<Product>(ProductModel::class.java.classLoader)?.let { product ->
                        this.add(product)
                    }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(product, flags)
        parcel.writeInt(similarProducts.size)
        similarProducts.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductModel> {
        override fun createFromParcel(parcel: Parcel): ProductModel {
            return ProductModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
