/*
 * Hosts an IndoorLayer inside a view flipper that shows a loading child while the map image is
 * fetched and the map child afterwards. On creation it reads pin and beacon icon ids from XML
 * attributes, configures the shared image loader and starts a background load. The image URL comes
 * from BeaconService, and the image is downloaded through the loader's disk cache. The cached file
 * goes to the layer with the original image height captured by the decoder. findMatch keeps the
 * last matched beacon and drops the pin when it is no longer seen, and the other public methods
 * forward to the layer.
 */
package sdk.labwerk.core.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ViewFlipper;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import sdk.labwerk.core.R;
import sdk.labwerk.core.concurency.BaseAsyncTask;
import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.services.BeaconService;
import sdk.labwerk.core.utils.CollectionSearchUtils;

public class IndoorMap extends ViewFlipper {
    private static final String TAG = IndoorMap.class.getSimpleName();

    /**
     * Child indexes passed to setDisplayedChild to switch between the map and the loading view.
     */
    private static final int MAP = 0;
    private static final int LOADING = 1;

    /**
     * Beacon last accepted by findMatch; it is kept while a beacon with the same uuid, minor and
     * major is still among the hardware beacons.
     */
    private Beacon lastLocation;

    private ErrorLoadingListener errorLoadingListener;
    /**
     * Static and written by the decoder during loading, so it holds the size of the most recently
     * decoded image for every instance; onResult reads it.
     */
    private static ImageSize imageSize;

    private IndoorLayer indoorLayer;

    public IndoorMap(Context context) {
        super(context);
        initialize(null);
    }

    public IndoorMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * Icon attributes are read only when inflated from XML, and any missing one gives resource id
     * 0. The image loader is configured before reloadMap because the load depends on it.
     */
    private void initialize(AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_indoor_map, this);
        indoorLayer = (IndoorLayer) findViewById(R.id.indoor_layer);

        if (attrs != null){
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndoorMap);
            final int pin = typedArray.getResourceId(R.styleable.IndoorMap_pin_icon, 0);
            final int pinWithArrow = typedArray.getResourceId(R.styleable.IndoorMap_pin_with_arrow_icon, 0);
            final int beaconIcon = typedArray.getResourceId(R.styleable.IndoorMap_exhibitor_icon, 0);
            indoorLayer.addIcons(pin, pinWithArrow, beaconIcon);
            typedArray.recycle();
        }

        initImageLoader(getContext());
        reloadMap();
    }

    /**
     * Disk caching is needed because onResult reads the downloaded image back from the disk cache
     * by URL. The custom decoder records the image's original size before any scaling.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        config.imageDecoder(new SizeKeepingImageDecoder(true));

        ImageLoader.getInstance().init(config.build());
    }

    public boolean hasCurrentLocation() {
        return lastLocation != null;
    }

    /**
     * Reloads map
     */
    public void reloadMap(){
        // Each call starts another MapLoader without cancelling one already running.
        new MapLoader().execute();
    }

    public void startNavigation() {
        indoorLayer.startNavigation();
    }

    public void stopNavigation() {
        indoorLayer.stopNavigation();
    }

    public void addBeacon(Beacon beacon) {
        indoorLayer.addBeacon(beacon);
    }

    /**
     * Set error listener if map cannot be loaded from server
     * @param errorLoadingListener
     */
    public void setErrorLoadingListener(ErrorLoadingListener errorLoadingListener) {
        this.errorLoadingListener = errorLoadingListener;
    }

    public void dropCurrentLocationPin() {
        indoorLayer.dropCurrentLocationPin();
    }

    public void addCurrentLocationPin(final Beacon beacon) {
        indoorLayer.addPinBeacon(beacon);
    }

    /**
     * Runs findMatch and discards the returned beacon.
     */
    public void finMatch(List<Beacon> beaconsMatched, List<Beacon> hardwareBeacons) {
        findMatch(beaconsMatched, hardwareBeacons);
    }

    public interface ErrorLoadingListener {
        /**
         * Called if maps loading failed for some reason
         * @param e Exception on failure
         */
        void onLoadError(Exception e);
    }

    /**
     * With no matched beacons, the pin stays only if the last location is still among the hardware
     * beacons; otherwise it is dropped. With matches, only the first is used, and the pin is
     * dropped if its raw x or y is empty. Returns the accepted beacon or null, and does not place
     * the pin itself.
     */
    public Beacon findMatch(List<Beacon> beaconsMatched, List<Beacon> hardwareBeacons) {
        final Beacon matchedBeacon;
        if (beaconsMatched.isEmpty()) {
            final Beacon lBeacon = CollectionSearchUtils.filterSingle(hardwareBeacons, new CollectionSearchUtils.Predicate<Beacon>() {
                @Override
                public boolean apply(final Beacon beacon) {
                    // A null last location matches nothing, so an empty match list with no
                    // previous location also drops the pin.
                    return (lastLocation != null) &&
                            lastLocation.getUuid().equals(beacon.getUuid()) &&
                            lastLocation.getMinor().equals(beacon.getMinor()) &&
                            lastLocation.getMajor().equals(beacon.getMajor());
                }
            });

            if (lBeacon == null) {
                lastLocation = null;
                dropCurrentLocationPin();
            }

            matchedBeacon = null;
        } else {
            final Beacon beacon = beaconsMatched.get(0);

            if (TextUtils.isEmpty(beacon.getRawY()) || TextUtils.isEmpty(beacon.getRawX())) {
                lastLocation = null;
                dropCurrentLocationPin();
                matchedBeacon = null;
            } else {
                lastLocation = beacon;
                matchedBeacon = beacon;
            }
        }
        return matchedBeacon;
    }

    public void release() {
        indoorLayer.release();
    }

    /**
     * onPreExecute shows the loading child while performInBackground fetches; onResult and
     * onException both switch back to the map child.
     */
    private class MapLoader extends BaseAsyncTask<Object, Object, MapInfo> {

        @Override
        protected void onPreExecute() {
            setDisplayedChild(LOADING);
        }

        @Override
        public void onResult(final MapInfo result) {
            // The layer loads the image from its disk-cache file, and the view background takes
            // the image's top-left pixel color so the area around the image matches it.
            final File file = ImageLoader.getInstance().getDiskCache().get(result.url);
            IndoorMap.this.setBackgroundColor(result.bitmap.getPixel(0, 0));
            indoorLayer.setImage(ImageSource.uri("file://" + file.getPath()));
            // Passes the size recorded by SizeKeepingImageDecoder rather than the bitmap's, since
            // the EXACTLY scale type may have scaled the decoded bitmap.
            indoorLayer.setBitmapOriginalSize(imageSize.getWidth(), imageSize.getHeight());

            setDisplayedChild(MAP);
        }

        @Override
        public void onException(Exception e) {
            // The map child is shown again on failure too, keeping whatever image the layer
            // already had.
            setDisplayedChild(MAP);
            if (errorLoadingListener != null) {
                errorLoadingListener.onLoadError(e);
            }
        }

        @Override
        public MapInfo performInBackground(final Object[] params) throws Exception {
            // Runs on a background thread, so the BeaconService lookup and the synchronous
            // download that follows may block.
            final String imageUrl = BeaconService.getInstance(getContext()).getMap().getImageUrl();

            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisk(true)
                    .build();

            final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl, options);
            // A failed download or decode gives no bitmap or no cached file; onException reports it.
            if (bitmap == null || ImageLoader.getInstance().getDiskCache().get(imageUrl) == null) {
                throw new IOException("Map image could not be loaded: " + imageUrl);
            }

            MapInfo info = new MapInfo();
            info.bitmap = bitmap;
            info.url = imageUrl;
            return info;
        }
    }

    private class MapInfo {
        Bitmap bitmap;
        String url;
    }

    /**
     * Overrides the size probe that runs before decoding to store the image's original dimensions
     * in the static imageSize.
     */
    private static class SizeKeepingImageDecoder extends BaseImageDecoder {
        public SizeKeepingImageDecoder(boolean loggingEnabled) {
            super(loggingEnabled);
        }
        @Override
        protected BaseImageDecoder.ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
            final BaseImageDecoder.ImageFileInfo info = super.defineImageSizeAndRotation(imageStream, decodingInfo);
            imageSize = info.imageSize;
            return info;
        }
    }
}
