/*
 * Data holder for one video entry; all its fields are Strings, which the video adapters read for
 * display and for the extras sent to the player screen.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

public class Video {
    /**
     * The adapters parse date as yyyy-MM-dd'T'HH:mm:ss.SSS; a date they cannot parse is shown as
     * empty.
     */
    private String id, title, date, population, encrypt, thumb;

    public String getDate() {
        return date;
    }

    public String getPopulation() {
        return population;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
