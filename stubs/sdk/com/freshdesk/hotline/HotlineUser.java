// Stand-in for the Freshdesk Hotline SDK: the user's name and email.
package com.freshdesk.hotline;

/**
 * The user talking to support.
 */
public class HotlineUser {

    private String name;
    private String email;

    public HotlineUser setName(String name) {
        this.name = name;
        return this;
    }

    public HotlineUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
