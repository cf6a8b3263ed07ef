/*
 * Wraps the single User parsed from a user endpoint reply, with plain accessors.
 */
package de.zenvevan.services.webservice.response;

import de.zenvevan.data.User;

public class UserResponse extends BaseRestResponse {

    User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
