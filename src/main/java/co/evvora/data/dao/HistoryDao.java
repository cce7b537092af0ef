package co.evvora.data.dao;

import co.evvora.data.entities.HistoryItem;
import co.evvora.data.entities.UserPostEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * History is written as UserPostEntity but read back as HistoryItem, through either a single
 * lookup or an observed list.
 */
public interface HistoryDao {

    Object insertAll(List<UserPostEntity> histories, Continuation<? super Unit> continuation);

    Object getById(long id, Continuation<? super HistoryItem> continuation);

    /**
     * A Flow, not a suspend call: collectors receive each list this DAO emits.
     */
    Flow<List<HistoryItem>> observeAll();

    Object deleteAll(Continuation<? super Unit> continuation);

}
