package com.belrozo.videobox.util;

/**
 * A cache of decoded images by key, handed to lists that draw them.
 */
public class BitmapCache<K, V> {
}
