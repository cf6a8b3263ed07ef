package com.velletro.widget.slideshow;

public final class R {
    public static final class attr {
        /** 
         * The selector of the slideshow views
*/

        public static final int selector = 0x7f01008f;

        /** 
         * The resource ID of the playlist XML file
*/

        public static final int playlist = 0x7f010090;

        /** 
         * Whether the view should start automatically and loop over pages
*/

        public static final int loop = 0x7f010092;

        /** 
         * The duration at which the slide is presented
*/

        public static final int slideDuration = 0x7f010091;

        /** 
         * The transition effect to use to switch from one slide to another
*/

        public static final int transition = 0x7f010094;

        /** 
         * The transition duration, in milliseconds
*/

        public static final int transitionDuration = 0x7f010095;

        /** 
         * Whether the view should start automatically
*/

        public static final int enableAutoAdvance = 0x7f010093;
    }
    public static final class id {
        public static final int none = 0x7f0e0010;

        /** Fade from one slide to the next

*/

        public static final int fade = 0x7f0e0038;

        /** Flip from one slide to the next

*/

        public static final int flipHorizontal = 0x7f0e0039;

        /** Flip from one slide to the next

*/

        public static final int flipVertical = 0x7f0e003a;

        public static final int progress_indicator = 0x7f0e0007;

        /** Randomize the playlist

*/

        public static final int random = 0x7f0e0036;

        /** Display in the order it has been defined

*/

        public static final int sequential = 0x7f0e0037;

        /** Slide and zoom from one slide to the next

*/

        public static final int slideAndZoom = 0x7f0e003b;

        /** Zoom from one slide to the next

*/

        public static final int zoom = 0x7f0e003c;
    }
    public static final class styleable {
        /** Attributes that can be used with a SlideShowView.
           @see #SlideShowView_enableAutoAdvance
           @see #SlideShowView_loop
           @see #SlideShowView_playlist
           @see #SlideShowView_selector
           @see #SlideShowView_slideDuration
           @see #SlideShowView_transition
           @see #SlideShowView_transitionDuration
         */
        public static final int[] SlideShowView = {
            0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092,
            0x7f010093, 0x7f010094, 0x7f010095
        };
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#enableAutoAdvance}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_enableAutoAdvance = 4;
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#loop}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_loop = 3;
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#playlist}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_playlist = 1;
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#selector}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_selector = 0;
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#slideDuration}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_slideDuration = 2;
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#transition}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_transition = 5;
        /**
          <p>This symbol is the offset where the {@link com.velletro.widget.slideshow.R.attr#transitionDuration}
          attribute's value can be found in the {@link #SlideShowView} array.
        */
        public static final int SlideShowView_transitionDuration = 6;
    };
};
