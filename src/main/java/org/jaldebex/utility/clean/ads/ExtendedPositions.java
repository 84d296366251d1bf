/*
 * Checks an ad slot number against a fixed set; every slot not listed returns false.
 */
package org.jaldebex.utility.clean.ads;

/**
 * Slots shown in the small banner containers: their native ads use the layouts without the big image.
 */
public class ExtendedPositions {

    public static boolean isExtendedPosition(int slot) {
        switch (slot) {
            case 28:
            case 29:
            case 32:
                return true;
        }
        return false;
    }
}
