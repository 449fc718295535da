package com.talletia.softda.moa.bean;

import java.io.Serializable;

/**
 * A user who asked to become the signed-in user's friend and waits for an answer.
 */
public class NewFriend implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String uri;
    public String name;

    public NewFriend()
    {
    }

    public NewFriend(String uri, String name)
    {
        this.uri = uri;
        this.name = name;
    }
}
