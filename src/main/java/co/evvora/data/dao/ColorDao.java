package co.evvora.data.dao;

import co.evvora.data.entities.Color2;

import java.util.List;

import kotlin.p;
import kotlin.s.d_2;

/**
 * Color storage for Color2 entries; getAll returns them sorted by picture URL.
 */
public interface ColorDao {

    Object insertAll(List<Color2> colors, d_2<? super p> continuation);

    Object getAll(d_2<? super List<Color2>> continuation);
}
