package com.rennorio.crazybricks.data.state;

/**
 * Plain data holder. The no-argument constructor leaves all four fields null.
 */
public class EntryInfo
{
    public String title;
    public String description;
    public String author;
    public String version;

    public EntryInfo() {}

    public EntryInfo(String title, String description, String author, String version)
    {
        this.title = title;
        this.description = description;
        this.author = author;
        this.version = version;
    }
}
