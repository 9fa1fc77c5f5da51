package us.zoom.androidlib.util;

/**
 * A screen element (activity or fragment) that deferred events run against.
 */
public interface IUIElement {
}
