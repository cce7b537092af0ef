/*
 * Keeps a list of UserPostEntity items in a coroutine MutableStateFlow that starts as an empty
 * list, so the flow holds a non-null list from construction.
 */
package co.evvora.data.local;

import co.evvora.data.entities.UserPostEntity;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CacheHolder {
    private final MutableStateFlow<List<UserPostEntity>> entriesFlow = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

}
