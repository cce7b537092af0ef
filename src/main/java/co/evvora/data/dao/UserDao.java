package co.evvora.data.dao;

import co.evvora.data.entities.UserEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Reads take only the first row, so the code treats the user table as holding at most one user.
 * observeUser emits again when that table changes.
 */
public interface UserDao {

    Object insert(UserEntity user, Continuation<? super Unit> continuation);

    Object getUser(Continuation<? super UserEntity> continuation);

    Flow<UserEntity> observeUser();

    Object deleteAll(Continuation<? super Unit> continuation);

}
