/*
 * Draws a floor-plan image with a point-of-interest icon and a user-location pin on top of it, and
 * zooms and centers the view as those points change. Beacon coordinates are flipped vertically
 * against initialHeight, the source image height given to setBitmapOriginalSize, before they are
 * mapped to view coordinates. startNavigation registers accelerometer and magnetometer listeners.
 * Their smoothed readings give an azimuth that rotates the arrow pin on each redraw, and
 * stopNavigation or release unregisters them. isMaxScale records whether the next zoom to the pin
 * goes to maximum scale or keeps the current scale, and a pinch gesture clears it.
 */
package sdk.labwerk.core.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import sdk.labwerk.core.R;
import sdk.labwerk.core.model.api.Beacon;

/**
 * Displays map on the view and emulates navigation
 */
@SuppressWarnings("deprecation")
public class IndoorLayer extends SubsamplingScaleImageView  {
    private static final String TAG = IndoorLayer.class.getSimpleName();
    /**
     * Animation durations in milliseconds: zooming out and centering on a point of interest use
     * the shorter one, and zooming to the user pin uses the longer one.
     */
    private static final long ZOOM_ANIMATION_SPEED = 1000L;
    private static final long ZOOM_IN_ANIMATION_SPEED = 1500L;
    /**
     * Padding added to each pin bitmap's width and height so the gradient halo extends beyond the
     * icon; half of it offsets the icon so the icon sits centered.
     */
    private static final int GRADIENT_SIZE = 150;
    private static final float GRADIENT_RADIUS = 150.0f;

    /**
     * Beacon marked by the pin; while it is null no pin is drawn and zoomIn does nothing.
     */
    private Beacon userLocationBeacon;
    /**
     * Point-of-interest beacon drawn with beaconIcon; only addBeacon sets it, and nothing in this
     * class clears it.
     */
    private Beacon poiBeacon;

    /**
     * Both pin bitmaps are composited over the gradient by overlayWith; the arrow version is the
     * one rotated by azimuth while navigating.
     */
    private Bitmap pinWithArrowBitmap;
    private Bitmap pinBitmap;
    private Bitmap beaconIcon;

    private SensorChangeListener sensorChangeListener;

    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magnetometerSensor;

    /**
     * Heading in degrees, from -180 to 180 as derived from getOrientation; the sensor listener
     * writes it and drawPin reads it.
     */
    private double azimuth = 0;

    /**
     * Source image height used to flip beacon y values, e.g. y 100 on a 1000-pixel-high image
     * gives source y 900; it stays 0 until setBitmapOriginalSize is called.
     */
    private float initialHeight = 0f;

    private boolean isNavigating;
    private boolean isMaxScale;

    public IndoorLayer(Context context) {
        super(context);
        init();
    }

    public IndoorLayer(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Looks up both sensors once and builds the listener, but registration waits for
     * startNavigation. Each touch event goes to both detectors; the scale detector's only effect
     * is that the start of a pinch clears isMaxScale.
     */
    private void init() {
        isMaxScale = false;
        isNavigating = false;
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorChangeListener = new SensorChangeListener();

        final ScaleListener scaleListener = new ScaleListener();
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Takes drawable resource ids: the two pins get the gradient halo and the beacon icon is
     * decoded unchanged, then the view redraws.
     */
    public void addIcons(int pinIcon, int pinWithArrowIcon, int beaconIcon) {
        pinWithArrowBitmap = overlayWith(pinWithArrowIcon);
        pinBitmap = overlayWith(pinIcon);
        this.beaconIcon = BitmapFactory.decodeResource(getResources(), beaconIcon);
        invalidate();
    }

    private Bitmap overlayWith(int sourceImageId) {
        final Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), sourceImageId);
        final GradientDrawable gradient = (GradientDrawable) getResources().getDrawable(R.drawable.white_gradient);
        gradient.setGradientRadius(GRADIENT_RADIUS);

        // The result is GRADIENT_SIZE larger in each dimension, so a 48x48 icon gives a 198x198
        // bitmap with the icon drawn at 75,75 over the full-size gradient.
        final Bitmap bitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth() + GRADIENT_SIZE,
                sourceBitmap.getHeight() + GRADIENT_SIZE,
                Bitmap.Config.ARGB_8888
        );

        final Canvas canvas = new Canvas(bitmap);
        if (gradient != null) {
            gradient.setBounds(0, 0, sourceBitmap.getWidth() + GRADIENT_SIZE, sourceBitmap.getHeight() + GRADIENT_SIZE);
            gradient.draw(canvas);
        }
        canvas.drawBitmap(sourceBitmap, GRADIENT_SIZE / 2, GRADIENT_SIZE / 2, new Paint());
        return bitmap;
    }

    /**
     * Overlays are drawn only once the image is ready, because sourceToViewCoord depends on the
     * current scale and translation. The point of interest is drawn first so the pin lies above
     * it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isReady()) {
            if ((poiBeacon != null) && (beaconIcon != null)) {
                final PointF coordinate = getViewPoint(poiBeacon.getX(), initialHeight - poiBeacon.getY());
                // Subtracting half the icon's size centers it on the beacon's point.
                canvas.drawBitmap(beaconIcon, coordinate.x - beaconIcon.getWidth() / 2,
                        coordinate.y - beaconIcon.getHeight() / 2, new Paint());
            }
            drawPin(canvas);
        }
    }

    /**
     * Draws nothing unless a location and both pin bitmaps exist. While navigating, a rotated copy
     * of the arrow pin is built around its center on every draw. Rotation enlarges the bounding
     * box, so centering uses the copy's own size.
     */
    private void drawPin(Canvas canvas) {
        if ((userLocationBeacon != null) && (pinBitmap != null) && (pinWithArrowBitmap != null)) {
            Bitmap bitmapToDraw = pinBitmap;
            if (isNavigating) {
                final Matrix matrix = new Matrix();
                final float pivotX = pinWithArrowBitmap.getWidth() / 2;
                final float pivotY = pinWithArrowBitmap.getHeight() / 2;
                matrix.setRotate((float) azimuth, pivotX, pivotY);
                bitmapToDraw = Bitmap.createBitmap(pinWithArrowBitmap, 0, 0,
                        pinWithArrowBitmap.getWidth(), pinWithArrowBitmap.getHeight(),
                        matrix, true);
            }

            final PointF coordinate = getViewPoint(userLocationBeacon.getX(), initialHeight - userLocationBeacon.getY());
            canvas.drawBitmap(bitmapToDraw, coordinate.x - bitmapToDraw.getWidth() / 2,
                    coordinate.y - bitmapToDraw.getHeight() / 2,
                    new Paint());
        }
    }

    /**
     * Converts source image pixels to on-screen coordinates at the current scale and pan.
     */
    private PointF getViewPoint(final float x, final float y) {
        final PointF pointF = new PointF(x, y);
        return sourceToViewCoord(pointF);
    }

    /**
     * The beacon must be non-null. It animates to minimum scale centered on the point of interest
     * and clears isMaxScale, so a later pin zoom keeps the current scale.
     */
    public void addBeacon(final Beacon beacon) {
        isMaxScale = false;
        poiBeacon = beacon;
        final PointF coordinate = new PointF(poiBeacon.getX(), initialHeight - poiBeacon.getY());
        final AnimationBuilder animationBuilder = animateScaleAndCenter(getMinScale(), coordinate);
        // The returned builder is null-checked, and when it is null no animation runs.
        if (animationBuilder != null) {
            animationBuilder
                    .withDuration(ZOOM_ANIMATION_SPEED)
                    .start();
        }
    }

    /**
     * Ignores a beacon equal to the current pin. The first pin placed during navigation sets
     * isMaxScale so zoomIn goes to maximum scale. Later moves keep the current scale and only
     * recenter, and outside navigation the pin is only redrawn.
     */
    public void addPinBeacon(final Beacon beacon) {
        if (userLocationBeacon == null || !userLocationBeacon.equals(beacon)) {
            Log.d(TAG, "Beacon added");

            isMaxScale = (userLocationBeacon == null) && isNavigating;
            userLocationBeacon = beacon;
            if (isNavigating) {
                zoomIn();
            }
            invalidate();
        }
    }

    /**
     * Does nothing when there is no pin; otherwise it zooms out, removes the pin and redraws.
     */
    public void dropCurrentLocationPin() {
        if (userLocationBeacon != null) {
            Log.d(TAG, "Beacon dropped");

            zoomOut();
            userLocationBeacon = null;
            invalidate();
        }
    }

    /**
     * Centers on the pin at maximum scale when isMaxScale is set, or at the current scale
     * otherwise.
     */
    private void zoomIn() {
        if (userLocationBeacon != null) {
            final float scale = isMaxScale ? getMaxScale() : getScale();
            final PointF coordinate = new PointF(userLocationBeacon.getX(), initialHeight - userLocationBeacon.getY());
            final AnimationBuilder animationBuilder = animateScaleAndCenter(scale, coordinate);
            if (animationBuilder != null) {
                animationBuilder
                        .withDuration(ZOOM_IN_ANIMATION_SPEED)
                        .start();
            }
        }
    }

    /**
     * isMaxScale is set before zoomIn so an existing pin is shown at maximum scale. With no pin
     * yet, zoomIn does nothing and addPinBeacon makes the maximum zoom once a pin arrives. Both
     * sensors then report at UI rate.
     */
    public void startNavigation() {
        isMaxScale = true;
        isNavigating = true;
        zoomIn();
        sensorManager.registerListener(sensorChangeListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorChangeListener, magnetometerSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Clears both flags, animates back to minimum scale and unregisters the sensors through
     * release.
     */
    public void stopNavigation() {
        isMaxScale = false;
        isNavigating = false;
        zoomOut();
        release();
    }

    /**
     * Animates to minimum scale centered on source point 0,0, whatever pin or point of interest is
     * set.
     */
    private void zoomOut() {
        final AnimationBuilder animationBuilder = animateScaleAndCenter(getMinScale(), new PointF(0 , 0));
        if (animationBuilder != null) {
            animationBuilder
                    .withDuration(ZOOM_ANIMATION_SPEED)
                    .start();
        }
    }

    /**
     * Stores only the height, for flipping beacon y values, and redraws so the overlays move to
     * the flipped positions.
     */
    public void setBitmapOriginalSize(final int width, final int height) {
        this.initialHeight = height;
        invalidate();
    }

    /**
     * Consumes no scale events. onScaleBegin clears isMaxScale so that after a user pinch, the
     * next pin zoom keeps the user's scale instead of jumping to maximum.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isMaxScale = false;
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Keeps low-pass filtered accelerometer and magnetic readings and, once both exist, derives
     * the azimuth from them. It redraws only when the heading moves by more than
     * MIN_DEGREE_CHANGE.
     */
    private class SensorChangeListener implements SensorEventListener {
        private static final double MIN_DEGREE_CHANGE  = 1.0;

        private float[] accelerometer = null;
        private float[] geomagnetic = null;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The first cloned reading becomes the filter state, which later readings then
                // update in place.
                accelerometer = lowPass(event.values.clone(), accelerometer);
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic = lowPass(event.values.clone(), geomagnetic);
            }

            if (accelerometer != null && geomagnetic != null) {
                float R[] = new float[9];
                float I[] = new float[9];
                // Samples for which no rotation matrix can be built leave azimuth unchanged.
                boolean success = SensorManager.getRotationMatrix(R, I, accelerometer, geomagnetic);
                if (success) {
                    float orientation[] = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    // orientation[0] is the azimuth in radians, e.g. 1.5708 rad gives 90 degrees.
                    final double newAzimuth = (180 * orientation[0]) / Math.PI;

                    // azimuth is updated in both branches, so the check compares against the
                    // previous sample rather than the last drawn heading. A change from 10.0 to
                    // 10.6 updates the value but waits for the next draw to show it.
                    if ((Math.abs(azimuth - newAzimuth) > MIN_DEGREE_CHANGE)) {
                        azimuth = newAzimuth;
                        invalidate();
                    } else {
                        azimuth = newAzimuth;
                    }
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Weight of each new reading: output moves 15% of the way toward the input, so a previous
         * 10 and an input of 20 give 11.5.
         */
        static final float ALPHA = 0.15f;

        /**
         * Low-pass filter smoothing the sensor readings into the previous output
         */
        protected float[] lowPass( float[] input, float[] output ) {
            // On the first call the input array itself is returned and becomes the stored state.
            if ( output == null ) return input;

            for ( int i=0; i<input.length; i++ ) {
                output[i] = output[i] + ALPHA * (input[i] - output[i]);
            }
            return output;
        }
    }

    /**
     * Unregisters the listener from both sensors; stopNavigation calls it, and IndoorMap.release
     * forwards to it.
     */
    public void release() {
        sensorManager.unregisterListener(sensorChangeListener, accelerometerSensor);
        sensorManager.unregisterListener(sensorChangeListener, magnetometerSensor);
    }
}
