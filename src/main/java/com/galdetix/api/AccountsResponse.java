/*
 * Immutable page of an accounts listing: count, start index and total count place the page, next
 * refers onward, account holds the entry.
 */
package com.galdetix.api;

public final class AccountsResponse {

    public final int count;
    public final int startIndex;
    public final int totalCount;
    public final String next;
    public final Account account;

    public AccountsResponse(int count, int startIndex, int totalCount, String next, Account account) {
        this.count = count;
        this.startIndex = startIndex;
        this.totalCount = totalCount;
        this.next = next;
        this.account = account;
    }
}
