/*
 * Checks three stream operators: Join makes one comma-separated string (empty for no items, comma
 * by default), ToArray fills the array it is given, and FlattenIterable emits each list's elements
 * in order.
 */
package com.galdetix.rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class RxOperatorsTest {

    @Test
    public void joinToArrayAndFlatten() {
        assertEquals("1,2,3", Observable.just(1L, 2L, 3L).lift(new Join()).blockingFirst());
        assertEquals("", Observable.empty().lift(new Join(",")).blockingFirst());

        Object[] values = Observable.<Object>just("a", 2).lift(new ToArray<>(new Object[2])).blockingFirst();
        assertArrayEquals(new Object[]{"a", 2}, values);

        List<String> flat = Observable.just(Arrays.asList("a", "b"), Arrays.asList("c"))
                .compose(FlattenIterable.flatten()).toList().blockingGet();
        assertEquals(Arrays.asList("a", "b", "c"), flat);
    }
}
