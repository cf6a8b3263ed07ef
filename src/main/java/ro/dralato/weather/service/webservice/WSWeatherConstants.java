package ro.dralato.weather.service.webservice;

/**
 * Constants of the weather web service.
 */
public class WSWeatherConstants {

    /**
     * Request tags, so pending requests of one type can be cancelled together
     */
    public enum WSWeatherRequestType {
        GET_WEATHER
    }
}
