package com.talletia.softda.moa.face;

/**
 * One face of the chat's face panel: the characters it puts in a message and the picture that
 * stands for it (0 for a face the platform draws from its characters).
 */
public class ChatEmoji
{
    private int id;
    private String character;
    private String faceName;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getCharacter()
    {
        return character;
    }

    public void setCharacter(String character)
    {
        this.character = character;
    }

    public String getFaceName()
    {
        return faceName;
    }

    public void setFaceName(String faceName)
    {
        this.faceName = faceName;
    }
}
