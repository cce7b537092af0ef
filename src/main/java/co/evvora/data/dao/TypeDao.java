package co.evvora.data.dao;

import co.evvora.data.entities.TypeEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Both methods complete through the given continuation instead of returning their value.
 */
public interface TypeDao {

    Object insert(List<TypeEntity> types, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<TypeEntity>> continuation);

}
