/*
 * Keeps one shared user instance in a static field; the first request creates it empty, and
 * setCurrentUser can replace it.
 */
package com.valdetia.browsalite.domain.model;

public class MUser extends MBase {

    private static MUser currentUser;

    public static MUser getCurrentUser(){
        if(currentUser== null){
            currentUser = new MUser();
            MUser.setCurrentUser(currentUser);
        }
        return currentUser;
    }

    public static void setCurrentUser(MUser user){
        currentUser = user;
    }
}
