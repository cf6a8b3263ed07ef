/*
 * Plain holder for one forecast entry, filled through its setters. Fields not set keep Java
 * defaults: null for the date and icon URL, false for the today flag, and 0 for the numbers.
 */
package ro.dralato.weather.service.webservice.model;

import java.util.Date;

/**
 * One forecast day, or the current condition (isToday), as WeatherForecastParser reads it.
 */
public class Weather {

    /**
     * setDate stores the caller's Date object itself, so changing that object later changes this
     * entry too.
     */
    private Date date;
    private boolean isToday;
    /**
     * Whole degrees; a value never set reads as 0, the same as a real reading of 0.
     */
    private int maxC;
    private int minC;
    private int maxF;
    private int minF;
    private int weatherCode;
    /**
     * Kept as the text given to setWeatherIconUrl; nothing here checks or loads it.
     */
    private String weatherIconUrl;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isIsToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public int getMaxC() {
        return maxC;
    }

    public void setMaxC(int maxC) {
        this.maxC = maxC;
    }

    public int getMinC() {
        return minC;
    }

    public void setMinC(int minC) {
        this.minC = minC;
    }

    public void setMaxF(int maxF) {
        this.maxF = maxF;
    }

    public void setMinF(int minF) {
        this.minF = minF;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherIconUrl() {
        return weatherIconUrl;
    }

    public void setWeatherIconUrl(String weatherIconUrl) {
        this.weatherIconUrl = weatherIconUrl;
    }
}
