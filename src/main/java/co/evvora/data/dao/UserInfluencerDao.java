package co.evvora.data.dao;

import co.evvora.data.entities.UserInfluencerEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * An influencer row holds only an id. Lookup and deletion both go by that id.
 */
public interface UserInfluencerDao {

    Object insert(UserInfluencerEntity user, Continuation<? super Unit> continuation);

    /**
     * getById completes with null when no row has that id.
     */
    Object getById(long id, Continuation<? super UserInfluencerEntity> continuation);

    Object deleteById(long id, Continuation<? super Unit> continuation);

}
