/*
 * Holds the search filter selection for brands, colors, styles and types, and turns repository
 * lists into lists ready for display. Each add, remove or restore call changes one of four
 * in-memory sets and then posts a ViewState carrying the new count, so observers of state can
 * refresh only the kind that changed. Selection is read through the set getters or the id-based
 * has checks. The suspend getters query AttributeRepository on every call and cache nothing.
 */
package co.evvora.stylee.views.components.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.AttributeRepository
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.TypeCategoryEntity
import co.evvora.data.entities.TypeEntity
import co.evvora.stylee.views.components.search.types.TypesModel

class SearchViewModel(private val repository: AttributeRepository) : ViewModel() {

    /**
     * Starts at Idle; later values are set through setValue, so the mutators must be called on the
     * main thread.
     */
    private val mutableState = MutableLiveData<ViewState>(ViewState.Idle)
    private val selectedColorSet = mutableSetOf<Color>()
    private val selectedTypeSet = mutableSetOf<TypeEntity>()
    private val selectedBrandSet = mutableSetOf<Brand>()
    private val selectedStyleSet = mutableSetOf<StyleEntity>()

    val state: LiveData<ViewState>
        get() = mutableState

    /**
     * Returns the backing set itself as a read-only view, so later add or remove calls show
     * through it.
     */
    val selectedColors: Set<Color> get() = selectedColorSet

    val selectedTypes: Set<TypeEntity> get() = selectedTypeSet

    val selectedBrands: Set<Brand> get() = selectedBrandSet

    val selectedStyles: Set<StyleEntity> get() = selectedStyleSet

    /**
     * Re-adding a brand already in the set leaves the size unchanged, but a BrandCounter is still
     * posted.
     */
    fun addBrand(brand: Brand) {
        selectedBrandSet += brand
        mutableState.value = ViewState.BrandCounter(selectedBrandSet.size)
    }

    fun addColor(color: Color) {
        selectedColorSet += color
        mutableState.value = ViewState.ColorCounter(selectedColorSet.size)
    }

    fun addStyle(style: StyleEntity) {
        selectedStyleSet += style
        mutableState.value = ViewState.StyleCounter(selectedStyleSet.size)
    }

    fun addType(type: TypeEntity) {
        selectedTypeSet += type
        mutableState.value = ViewState.TypeCounter(selectedTypeSet.size)
    }

    fun removeBrand(brand: Brand) {
        selectedBrandSet -= brand
        mutableState.value = ViewState.BrandCounter(selectedBrandSet.size)
    }

    fun removeColor(color: Color) {
        selectedColorSet -= color
        mutableState.value = ViewState.ColorCounter(selectedColorSet.size)
    }

    fun removeStyle(style: StyleEntity) {
        selectedStyleSet -= style
        mutableState.value = ViewState.StyleCounter(selectedStyleSet.size)
    }

    fun removeType(type: TypeEntity) {
        selectedTypeSet -= type
        mutableState.value = ViewState.TypeCounter(selectedTypeSet.size)
    }

    internal suspend fun getBrands(): List<Brand> {
        return repository.getBrands()
    }


    /**
     * Inserts a header row each time a label's first character differs from the previous brand's,
     * so the grouping relies on the repository returning brands ordered by label. For labels
     * Adidas, Asics and Bata the result is header A, Adidas, Asics, header B, Bata.
     */
    suspend fun getBrandsIndexed(): List<Brand> {
        val list = mutableListOf<Brand>()
        var letter = ""
        getBrands().forEach {
            if (letter != it.label.substring(0, 1)) {
                // The header row takes this letter as its label and the negated character code as
                // its id, so A gives -65.
                letter = it.label.substring(0, 1)
                // add a fake brand to add a label in the list
                list.add(Brand(-letter[0].toLong(), letter, ""))
            }
            list.add(it)
        }
        return list
    }

    suspend fun getColors(): List<Color> {
        return repository.getColors()
    }

    suspend fun getStyles(): List<StyleEntity> {
        return repository.getStyles()
    }

    internal suspend fun getCategories(): List<TypeCategoryEntity> {
        return repository.getTypeCategories()
    }

    suspend fun getTypeWithCategories(): List<TypesModel> {
        val list = mutableListOf<TypesModel>()

        // Because this starts at 0, a category whose id is 0 gets no header row.
        var currentCategory: Long = 0
        getCategories().forEach { category ->
            if (currentCategory != category.typeCategoryId) {
                currentCategory = category.typeCategoryId
                list.add(TypesModel(null, category))
            }
            // Fetches the full type list again for each category and keeps only the types whose
            // categoryId matches, in repository order.
            getTypes().filter { it.categoryId == category.typeCategoryId }.forEach { type ->
                list.add(TypesModel(type, category))
            }
        }

        return list
    }

    internal suspend fun getTypes(): List<TypeEntity> {
        return repository.getTypes()
    }

    /**
     * Replaces the contents of each set rather than merging, then posts a single Init with all
     * four counts so observers refresh together.
     */
    fun restoreSelection(colors: List<Color>, types: List<TypeEntity>, brands: List<Brand>, styles: List<StyleEntity>) {
        selectedColorSet.clear()
        selectedColorSet.addAll(colors)
        selectedTypeSet.clear()
        selectedTypeSet.addAll(types)
        selectedBrandSet.clear()
        selectedBrandSet.addAll(brands)
        selectedStyleSet.clear()
        selectedStyleSet.addAll(styles)

        mutableState.value = ViewState.Init(colors.size, types.size, brands.size, styles.size)
    }

    fun hasBrand(brandId: Long): Boolean {
        // Matches on id rather than on set equality, so a different instance with the same id
        // counts as selected.
        return selectedBrandSet.any { it.id == brandId }
    }

    fun hasColor(colorId: Long): Boolean {
        return selectedColorSet.any { it.id == colorId }
    }

    fun hasStyle(styleId: Long): Boolean {
        return selectedStyleSet.any { it.styleId == styleId }
    }

    fun hasType(typeId: Long): Boolean {
        return selectedTypeSet.any { it.typeId == typeId }
    }

    sealed class ViewState {
        object Idle: ViewState()
        data class Init(val colorCount: Int, val typeCount: Int, val brandCount: Int, val styleCount: Int) : ViewState()
        data class ColorCounter(val count: Int) : ViewState()
        data class TypeCounter(val count: Int) : ViewState()
        data class BrandCounter(val count: Int) : ViewState()
        data class StyleCounter(val count: Int) : ViewState()
    }
}
