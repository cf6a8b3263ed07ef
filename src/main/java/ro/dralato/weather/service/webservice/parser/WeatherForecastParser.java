package ro.dralato.weather.service.webservice.parser;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ro.dralato.weather.service.webservice.model.Weather;
import ro.dralato.weather.utils.DateUtils;

/**
 * Parse xml response from weather api and build a weather model if the response format is valid.
 */
public class WeatherForecastParser {

    /**
     * Parse the weather response string format
     * @param message represents the raw data from the xml format
     * @return an array list with the parsed weather, or null if the response could not be parsed
     */
    public ArrayList<Weather> parseWeatherForecastResponse(String message) {
        ArrayList<Weather> weatherList = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(message));

            Document doc = db.parse(is);
            weatherList = new ArrayList<Weather>();

            XPath xpath = XPathFactory.newInstance().newXPath();
            //parse the weather nodes - every weather from the forecast
            NodeList weatherNodes = (NodeList) xpath.evaluate("/data/weather", doc, XPathConstants.NODESET);
            // parse the current weather
            NodeList currentWeather = (NodeList) xpath.evaluate("/data/current_condition", doc, XPathConstants.NODESET);


            weatherList.addAll(parseWeather(currentWeather));
            weatherList.addAll(parseWeather(weatherNodes));
        } catch (Exception e) {
            Log.e("Error : ", e.getMessage());
            weatherList = null;
        }
        return weatherList;
    }

    /**
     * Parse the weather nodes and create the weather model
     * @param weatherNodes represents a node list with all weather nodes to be parsed
     * @return an array list with the weather model
     */
    public ArrayList<Weather> parseWeather(NodeList weatherNodes) {
        ArrayList<Weather> weatherArrayList = new ArrayList<Weather>();
        if (weatherNodes.getLength() > 0) {
            for (int index = 0; index < weatherNodes.getLength(); index++) {
                Node node = weatherNodes.item(index);

                NodeList attributes = node.getChildNodes();
                Weather weather = new Weather();

                for (int j = 0; j < attributes.getLength(); j++) {
                    Node attribute = attributes.item(j);
                    String attributeName = attribute.getNodeName();
                    String value = attribute.getTextContent();

                    if(attributeName.equals("tempMaxC") || attributeName.equals("temp_C")) {
                        weather.setMaxC(new Integer(value));
                    }
                    if(attributeName.equals("tempMinC") || attributeName.equals("temp_C") ) {
                        weather.setMinC(new Integer(value));
                    } else if(attributeName.equals("tempMaxF") || attributeName.equals("temp_F")) {
                        weather.setMaxF(new Integer(value));
                    }
                    if(attributeName.equals("tempMinF") || attributeName.equals("temp_F")) {
                        weather.setMinF(new Integer(value));
                    } else if(attributeName.equals("weatherIconUrl")) {
                        weather.setWeatherIconUrl(value);
                    } else if(attributeName.equals("weatherCode")) {
                        weather.setWeatherCode(new Integer(value));
                    } else if(attributeName.equals("date")) {
                        Date weatherDate = DateUtils.parseStringToDate(value);
                        weather.setDate(weatherDate);
                    } else if(attributeName.equals("observation_time")) {
                        weather.setDate(new Date());
                        weather.setIsToday(true);
                    }

                }
                weatherArrayList.add(weather);
            }
        }
        return weatherArrayList;
    }


}
