// Stand-in for the Facebook SDK's GraphUser (not served by any registry): the signed-in user's
// profile; a property that the profile lacks (such as "email") reads as null.
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();

    Object getProperty(String propertyName);
}
