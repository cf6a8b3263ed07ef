package ro.dralato.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ro.dralato.weather.R;

/*
 * set of weather data, eg: title (today, monday, tuesday), highest temperature, lowest temperature, weather image icon
 */
public class WeatherItemView extends LinearLayout {

    private ImageView mImg;
    private TextView mTitleTxt;
    private TextView mHighestTempTxt;
    private TextView mLowestTempTxt;

    public WeatherItemView(Context context) {
        super(context);
        init();
    }

    public WeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize the layout components
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.weather_item, this, true);
        mImg = (ImageView) findViewById(R.id.weatherImg);
        mTitleTxt = (TextView) findViewById(R.id.titleTxt);
        mHighestTempTxt = (TextView) findViewById(R.id.highestTemperatureTxt);
        mLowestTempTxt = (TextView) findViewById(R.id.lowestTemperatureTxt);

    }

    /**
     * Set the title of a weather component
     * @param title
     */
    public void setTitle(String title) {
        if(mTitleTxt != null) {
            mTitleTxt.setText(title.toUpperCase());
        }
    }

    /**
     * Set the highest temperature of a weather component
     * @param temperature
     */
    public void setHighestTemperature(int temperature) {
        if(mHighestTempTxt != null) {
            mHighestTempTxt.setText(String.format(getContext().getString(R.string.highest), temperature));
        }
    }

    /**
     * Set the lowest temperature of a weather component
     * @param temperature
     */
    public void setLowestTemperature(int temperature) {
        if(mLowestTempTxt != null) {
            mLowestTempTxt.setText(String.format(getContext().getString(R.string.lowest), temperature));
        }
    }

    /**
     * Set the weather icon image connected to a certain weather image url
     * @param iconImageUrl - represents the icon image url
     */
    public void setIconResourceImage(String iconImageUrl) {
        if(iconImageUrl != null) {
            String fileName = iconImageUrl.substring(iconImageUrl.lastIndexOf("/")+1, iconImageUrl.length());
            String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));

            int drawableResourceId = getResources().getIdentifier(fileNameWithoutExtension, "drawable",
                    getContext().getPackageName());

            mImg.setImageResource(drawableResourceId);
        }
    }
}
