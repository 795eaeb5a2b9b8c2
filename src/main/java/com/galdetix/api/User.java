/*
 * Immutable user profile holding a numeric id, name and email, and three flags for owner,
 * validated email and external user.
 */
package com.galdetix.api;

public final class User {
    public final int id;
    public final String firstName;
    public final String lastName;
    public final String email;
    public final boolean isOwner;
    public final boolean emailValidated;
    public final boolean extUser;

    public User(int id, String firstName, String lastName, String email, boolean isOwner, boolean emailValidated, boolean extUser) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.isOwner = isOwner;
        this.emailValidated = emailValidated;
        this.extUser = extUser;
    }
}
