/*
 * Holds four values in final fields. equals compares them pairwise, with a null equal only to
 * null, and hashCode hashes the same four in order, so equal quadruples hash alike.
 */
package com.galdetix.util;

/**
 * Four values as one, equal when all four are equal (a map key).
 */
public final class Quadruple<A, B, C, D> {
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Quadruple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This also gives false for null. Type arguments are not checked, so only the four values
        // decide equality.
        if (!(o instanceof Quadruple)) {
            return false;
        }
        Quadruple<?, ?, ?, ?> other = (Quadruple<?, ?, ?, ?>) o;
        return equal(first, other.first) && equal(second, other.second)
                && equal(third, other.third) && equal(fourth, other.fourth);
    }

    @Override
    public int hashCode() {
        // A null slot hashes as 0, which matches how equal treats nulls.
        return java.util.Arrays.hashCode(new Object[]{first, second, third, fourth});
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
