/*
 * Plain data holder for four strings, filled either field by field after the empty constructor or
 * in order through the four-argument constructor.
 */
package com.rennorio.crazybricks.data.state;

public class EntryInfo
{
    public String title;
    public String description;
    public String author;
    public String version;

    public EntryInfo() {}

    public EntryInfo(String title, String link, String bannerUrl, String fullUrl)
    {
        this.title = title;
        this.description = link;
        this.author = bannerUrl;
        this.version = fullUrl;
    }
}
