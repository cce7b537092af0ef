package co.evvora.data.dao;

import co.evvora.data.entities.Wish;

import java.util.List;

import kotlin.p;
import kotlin.s.d_2;
import kotlinx.coroutines.t2.a;

/**
 * Wish storage; observeAll returns a stream, while the other methods take a continuation and
 * return Object.
 */
public interface WishDao {
    Object insertAll(List<Wish> wishes, d_2<? super p> continuation);

    Object getAll(d_2<? super List<Wish>> continuation);

    Object deleteAll(d_2<? super p> continuation);

    a<List<Wish>> observeAll();

    Object deleteById(long wishId, d_2<? super p> continuation);

    Object insert(Wish wish, d_2<? super p> continuation);
}
