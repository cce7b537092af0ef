package co.evvora.data.dao;

import co.evvora.data.entities.TypeCategoryEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method is a Kotlin suspend function seen from Java. It returns Object, and the result is
 * delivered through the Continuation.
 */
public interface CategoryDao {
    Object insertAll(List<TypeCategoryEntity> typeCategories, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<TypeCategoryEntity>> continuation);
}
