package sdk.labwerk.core;

public final class R {
    public static final class attr {
        public static final int assetName = 0x7f01009c;
        public static final int exhibitor_icon = 0x7f010047;
        public static final int panEnabled = 0x7f01009d;
        public static final int pin_icon = 0x7f010045;
        public static final int pin_with_arrow_icon = 0x7f010046;
        public static final int quickScaleEnabled = 0x7f01009f;
        public static final int src = 0x7f01009b;
        public static final int tileBackgroundColor = 0x7f0100a0;
        public static final int zoomEnabled = 0x7f01009e;
    }
    public static final class drawable {
        public static final int white_gradient = 0x7f02014e;
    }
    public static final class id {
        public static final int indoor_layer = 0x7f0e01ba;
    }
    public static final class layout {
        public static final int widget_indoor_map = 0x7f0300aa;
    }
    public static final class style {
        public static final int MatchParent = 0x7f0a00bf;
        public static final int VerticalWrapping = 0x7f0a010d;
        public static final int WrapContent = 0x7f0a0157;
    }
    public static final class styleable {
        /** Attributes that can be used with a IndoorMap.
           @see #IndoorMap_exhibitor_icon
           @see #IndoorMap_pin_icon
           @see #IndoorMap_pin_with_arrow_icon
         */
        public static final int[] IndoorMap = {
            0x7f010045, 0x7f010046, 0x7f010047
        };
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#exhibitor_icon}
          attribute's value can be found in the {@link #IndoorMap} array.
        */
        public static final int IndoorMap_exhibitor_icon = 2;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#pin_icon}
          attribute's value can be found in the {@link #IndoorMap} array.
        */
        public static final int IndoorMap_pin_icon = 0;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#pin_with_arrow_icon}
          attribute's value can be found in the {@link #IndoorMap} array.
        */
        public static final int IndoorMap_pin_with_arrow_icon = 1;
        /** Attributes that can be used with a SubsamplingScaleImageView.
           @see #SubsamplingScaleImageView_assetName
           @see #SubsamplingScaleImageView_panEnabled
           @see #SubsamplingScaleImageView_quickScaleEnabled
           @see #SubsamplingScaleImageView_src
           @see #SubsamplingScaleImageView_tileBackgroundColor
           @see #SubsamplingScaleImageView_zoomEnabled
         */
        public static final int[] SubsamplingScaleImageView = {
            0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
            0x7f01009f, 0x7f0100a0
        };
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#assetName}
          attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
        */
        public static final int SubsamplingScaleImageView_assetName = 1;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#panEnabled}
          attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
        */
        public static final int SubsamplingScaleImageView_panEnabled = 2;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#quickScaleEnabled}
          attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
        */
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 4;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#src}
          attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
        */
        public static final int SubsamplingScaleImageView_src = 0;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#tileBackgroundColor}
          attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
        */
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 5;
        /**
          <p>This symbol is the offset where the {@link sdk.labwerk.core.R.attr#zoomEnabled}
          attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
        */
        public static final int SubsamplingScaleImageView_zoomEnabled = 3;
    }
}
