package de.zenvevan.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * Ribbon shown across an offer tile: a text on a gradient. The colours are strings that
 * Color.parseColor reads, e.g. "#ff0000".
 */
public class Banderole extends Model {

    @Column(name = "text")
    private String text;

    @Column(name = "start_color")
    private String startColor;

    @Column(name = "end_color")
    private String endColor;

    public String getText() {
        return text;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }
}
