package co.evvora.data.dao;

import co.evvora.data.entities.PostLike;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface PostLikeDao {
    Object insertAll(List<PostLike> postLike, Continuation<? super Unit> continuation);

    /**
     * Removes every row in post_like. Collectors of getAllFlow then receive an empty list.
     */
    Object clearAll(Continuation<? super Unit> continuation);

    Flow<List<PostLike>> getAllFlow();

    // Goes through the insert-or-replace adapter.
    Object delete(PostLike postLike, Continuation<? super Unit> continuation);
}
