package co.evvora.data.dao;

import co.evvora.data.entities.TrendEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TrendDao {
    /**
     * A trend with an existing id replaces the stored one.
     */
    Object insertAll(List<TrendEntity> trend, Continuation<? super Unit> continuation);

    /**
     * Ordered by id, highest first.
     */
    Object getAll(Continuation<? super List<TrendEntity>> continuation);
}
