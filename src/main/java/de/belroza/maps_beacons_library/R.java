package de.belroza.maps_beacons_library;

public final class R {
	public static final class attr {
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#IndoorMap_exhibitor_icon
@attr description
*/
        public static final int exhibitor_icon=0x7f010047;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#IndoorMap_pin_icon
@attr description
*/
        public static final int pin_icon=0x7f010045;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#IndoorMap_pin_with_arrow_icon
@attr description
*/
        public static final int pin_with_arrow_icon=0x7f010046;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#SubsamplingScaleImageView_assetName
@attr description
*/
        public static final int assetName=0x7f01009c;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#SubsamplingScaleImageView_panEnabled
@attr description
*/
        public static final int panEnabled=0x7f01009d;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#SubsamplingScaleImageView_quickScaleEnabled
@attr description
*/
        public static final int quickScaleEnabled=0x7f01009f;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#SubsamplingScaleImageView_src
@attr description
*/
        public static final int src=0x7f01009b;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#SubsamplingScaleImageView_tileBackgroundColor
@attr description
*/
        public static final int tileBackgroundColor=0x7f0100a0;
		/** <p>May be a reference to another resource, in the form
<code>"@[+][<i>package_name</i>:]<i>type</i>:<i>name</i>"</code> or to a theme attribute
in the form <code>"?[<i>package_name</i>:]<i>type</i>:<i>name</i>"</code>.
<p>May be a string value, using '\\' to escape characters such as '\n' or '\\uxxxx'
for a unicode character.
@attr ref de.belroza.maps_beacons_library.R.styleable#SubsamplingScaleImageView_zoomEnabled
@attr description
*/
        public static final int zoomEnabled=0x7f01009e;
	}
	public static final class drawable {
		public static final int locate_me_active=0x7f0200de;
		public static final int location_image=0x7f0200df;
		public static final int main_activity_navigation_check_box=0x7f0200e1;
		public static final int pin_image_blue=0x7f020120;
		public static final int pin_image_green=0x7f020121;
		public static final int pinpoint_with_arrow=0x7f020128;
		public static final int white_gradient=0x7f02014e;
	}
	public static final class id {
		public static final int indoor_layer=0x7f0e01ba;
	}
	public static final class layout {
		public static final int widget_indoor_map=0x7f0300d2;
	}
	public static final class string {
		public static final int tv_entrance_beacon_name=0x7f070147;
	}
	public static final class style {
		public static final int MatchParent=0x7f0a00bf;
		public static final int VerticalWrapping=0x7f0a010d;
		public static final int WrapContent=0x7f0a0157;
	}
	public static final class styleable {
		/** Attributes that can be used with a IndoorMap.
    <p>Includes the following attributes:</p>
    <table>
  	<colgroup align="left" />
  	<colgroup align="left" />
  	<tr><th>Attribute</th><th>Description</th></tr>
  	<tr><td><code>{@link #IndoorMap_exhibitor_icon de.belroza.maps_beacons_library:exhibitor_icon}</code></td><td></td></tr>
  	<tr><td><code>{@link #IndoorMap_pin_icon de.belroza.maps_beacons_library:pin_icon}</code></td><td></td></tr>
  	<tr><td><code>{@link #IndoorMap_pin_with_arrow_icon de.belroza.maps_beacons_library:pin_with_arrow_icon}</code></td><td></td></tr>
  	</table>
  	@see #IndoorMap_exhibitor_icon
  	@see #IndoorMap_pin_icon
  	@see #IndoorMap_pin_with_arrow_icon
   */
  public static final int[] IndoorMap={
			0x7f010045, 0x7f010046, 0x7f010047
	};
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#exhibitor_icon}
		  attribute's value can be found in the {@link #IndoorMap} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:exhibitor_icon
		*/
		public static final int IndoorMap_exhibitor_icon = 2;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#pin_icon}
		  attribute's value can be found in the {@link #IndoorMap} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:pin_icon
		*/
		public static final int IndoorMap_pin_icon = 0;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#pin_with_arrow_icon}
		  attribute's value can be found in the {@link #IndoorMap} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:pin_with_arrow_icon
		*/
		public static final int IndoorMap_pin_with_arrow_icon = 1;
		/** Attributes that can be used with a SubsamplingScaleImageView.
    <p>Includes the following attributes:</p>
    <table>
  	<colgroup align="left" />
  	<colgroup align="left" />
  	<tr><th>Attribute</th><th>Description</th></tr>
  	<tr><td><code>{@link #SubsamplingScaleImageView_assetName de.belroza.maps_beacons_library:assetName}</code></td><td></td></tr>
  	<tr><td><code>{@link #SubsamplingScaleImageView_panEnabled de.belroza.maps_beacons_library:panEnabled}</code></td><td></td></tr>
  	<tr><td><code>{@link #SubsamplingScaleImageView_quickScaleEnabled de.belroza.maps_beacons_library:quickScaleEnabled}</code></td><td></td></tr>
  	<tr><td><code>{@link #SubsamplingScaleImageView_src de.belroza.maps_beacons_library:src}</code></td><td></td></tr>
  	<tr><td><code>{@link #SubsamplingScaleImageView_tileBackgroundColor de.belroza.maps_beacons_library:tileBackgroundColor}</code></td><td></td></tr>
  	<tr><td><code>{@link #SubsamplingScaleImageView_zoomEnabled de.belroza.maps_beacons_library:zoomEnabled}</code></td><td></td></tr>
  	</table>
  	@see #SubsamplingScaleImageView_assetName
  	@see #SubsamplingScaleImageView_panEnabled
  	@see #SubsamplingScaleImageView_quickScaleEnabled
  	@see #SubsamplingScaleImageView_src
  	@see #SubsamplingScaleImageView_tileBackgroundColor
  	@see #SubsamplingScaleImageView_zoomEnabled
   */
  public static final int[] SubsamplingScaleImageView={
			0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
			0x7f01009f, 0x7f0100a0
	};
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#assetName}
		  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:assetName
		*/
		public static final int SubsamplingScaleImageView_assetName = 1;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#panEnabled}
		  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:panEnabled
		*/
		public static final int SubsamplingScaleImageView_panEnabled = 2;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#quickScaleEnabled}
		  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:quickScaleEnabled
		*/
		public static final int SubsamplingScaleImageView_quickScaleEnabled = 4;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#src}
		  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:src
		*/
		public static final int SubsamplingScaleImageView_src = 0;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#tileBackgroundColor}
		  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:tileBackgroundColor
		*/
		public static final int SubsamplingScaleImageView_tileBackgroundColor = 5;
		/**
		  <p>This symbol is the offset where the {@link de.belroza.maps_beacons_library.R.attr#zoomEnabled}
		  attribute's value can be found in the {@link #SubsamplingScaleImageView} array.


		  <p>May be a reference to another resource, in the form
	"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
	in the form "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".
	<p>May be a string value, using '\\' to escape characters such as '\n' or '\u05E3'.
	@attr name de.belroza.maps_beacons_library:zoomEnabled
		*/
		public static final int SubsamplingScaleImageView_zoomEnabled = 3;
	};
}
