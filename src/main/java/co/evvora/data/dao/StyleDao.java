package co.evvora.data.dao;

import co.evvora.data.entities.StyleEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface StyleDao {
    /**
     * Styles whose id is already stored are overwritten by the new values.
     */
    Object insertAll(List<StyleEntity> styles, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<StyleEntity>> continuation);
}
