/*
 * Picks or scales pixel sizes for the current display by switching on GameSettings.referenceWidth,
 * and in scaleForPlatform also on GameSettings.platform. Each method handles a fixed set of widths
 * and sends any other width to its own default branch.
 */
package com.rennorio.crazybricks.settings;

public class ScreenScale {
    // Only the tablet widths are scaled, anything else yields 0
    public static int scaleToDensity(int priorSize) {
        switch (GameSettings.referenceWidth) {
            case 768: return priorSize;
            case 1536: return 2 * priorSize;
            default: return 0;
        }
    }
    
    /**
     * Example on android: at width 720, size 20 gives round(30.0) = 30, and width 1080 falls to
     * the default, giving 20 × 2.25 = 45.
     */
    public static int scaleForPlatform(int priorSize) {
        switch (GameSettings.platform) {
            case android:
                switch (GameSettings.referenceWidth) {
                    case 480: return priorSize;
                    case 720:
                    case 768: return Math.round(priorSize * 1.5F);
                    default: return Math.round(priorSize * 2.25F);
                }
            case ios:
                switch (GameSettings.referenceWidth) {
                    case 720:
                    case 768: return Math.round(priorSize * 1.5F);
                    case 1080: return Math.round(priorSize * 2.25F);
                    // On ios, width 480 and any width other than 720, 768 and 1080 triple the
                    // size.
                    default: return priorSize * 3;
                }
            default:
                return 0;
        }
    }
    
    /**
     * Phone sizes scale from width 480; the tablet size is used as is at 768 and doubled for
     * unlisted widths. Example: phone size 10 at width 1080 gives round(22.5) = 23.
     */
    public static int scaleByResolution(int phoneSize, int tabletSize) {
        switch (GameSettings.referenceWidth) {
            case 480: return phoneSize;
            case 720: return Math.round(phoneSize * 1.5F);
            case 768: return tabletSize;
            case 1080: return Math.round(phoneSize * 2.25F);
            default: return tabletSize * 2;
        }
    }
    
    /**
     * The arguments come in the order 480, 720, 1080, 768, not by ascending width; unlisted widths
     * get res768 doubled.
     */
    public static int selectByResolution(int res480, int res720, int res1080, int res768) {
        switch (GameSettings.referenceWidth) {
            case 480: return res480;
            case 720: return res720;
            case 768: return res768;
            case 1080: return res1080;
            default: return res768 * 2;
        }
    }
    
    public static boolean isNarrowAspect() {
        return GameSettings.aspectRatio < 1.34F;
    }
}
