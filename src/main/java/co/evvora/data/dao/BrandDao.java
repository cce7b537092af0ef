package co.evvora.data.dao;

import co.evvora.data.entities.Brand;

import java.util.List;

import kotlin.p;
import kotlin.s.d_2;

/**
 * Brand storage; both methods take a continuation and return Object.
 */
public interface BrandDao {

    Object insertAll(List<Brand> brands, d_2<? super p> continuation);

    Object getAll(d_2<? super List<Brand>> continuation);
}
