package co.evvora.data.local;

import co.evvora.data.entities.UserPostEntity;

import java.util.List;

import kotlin.q.h_2;

import kotlinx.coroutines.t2.e_2;

public final class CacheHolder {
    /**
     * Created eagerly, so each holder instance owns exactly one flow.
     */
    private final e_2<List<UserPostEntity>> entriesFlow = kotlinx.coroutines.t2.h_2.a(h_2.e());

}
