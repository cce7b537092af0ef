package co.evvora.data.dao;

import co.evvora.data.entities.Influencer;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface InfluencerDao {
    Object insertAll(List<Influencer> influencers, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<Influencer>> continuation);

    // Influencers joined with user_influencer, observed as a flow.
    Flow<List<Influencer>> getAllFlow();

    /**
     * The argument is used as a LIKE pattern exactly as given, and no wildcards are added here.
     * Pass "ann%" for a prefix match.
     */
    Object searchByUsername(String username, Continuation<? super List<Influencer>> continuation);

    /**
     * This is a one-shot read of the same join as getAllFlow.
     */
    Object getFollowed(Continuation<? super List<Influencer>> continuation);
}
