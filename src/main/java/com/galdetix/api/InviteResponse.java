/*
 * Answer to an invite: the nested InviteAnswer gives the host, link key and port to connect to.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

public final class InviteResponse {
    public final InviteAnswer inviteAnswer;

    /**
     * The outer field itself is not checked and may be null.
     */
    public InviteResponse(InviteAnswer inviteAnswer) {
        this.inviteAnswer = inviteAnswer;
    }

    public static final class InviteAnswer {
        public final String host;
        public final String linkKey;
        public final int port;

        /**
         * Host and link key go through Preconditions.notNull, while the port is stored as given.
         */
        public InviteAnswer(String host, String linkKey, int port) {
            this.host = Preconditions.notNull(host);
            this.linkKey = Preconditions.notNull(linkKey);
            this.port = port;
        }

        @Override
        public String toString() {
            return "InviteAnswer{" +
                    "host='" + host + '\'' +
                    ", linkKey='" + linkKey + '\'' +
                    ", port=" + port +
                    '}';
        }
    }
}
