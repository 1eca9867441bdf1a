package com.pelmerel.microedition.location.extensions;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Management of the preferences for the user interface, such as the Images used as icons.<br>
 *
 */
public class SystemConfiguration {

    /**
     * Display MIDlet.
     */
    public static Display display = null;

    /**
     * a small proportional font.
     */
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * a small bold proportional font.
     */
    public static Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     *Adds a few actions (for instance emulate connection problems) but not part of the API itself.
     */
    public static boolean isDebugMode = false;

    /** The background used on Canvases. */
    public static Image backgroungImage;

    /** The icon used to show the user's location on Canvases. */
    public static Image locationIcon;

    /** The icon used to show a POI on Canvases. */
    public static Image landmarkIcon;

    /** The icon used to show a highlighted POI. */
    public static Image highlightedLandmarkIcon;

    /** The icon used to show a selected POI. */
    public static Image selectedLandmarkIcon;

    /** Specify how the landmark icons are anchored. */
    public static int
    landmarkIconsAnchor;

    /** The icon used to show the waypoint where the route starts (centered). */
    public static Image routeStartIcon;

    /** The icon used to show a waypoint in the route (centered). */
    public static Image routeWaypointIcon;

    /** The icon used to show the waypoint where the route ends (centered). */
    public static Image routeEndIcon;

    /** Specify how the route icons are anchored. */
    public static int
    routeIconsAnchor;

    /** Boolean if true emulate network failure. */
    public static boolean emulateNetworkFailure = false;
}
