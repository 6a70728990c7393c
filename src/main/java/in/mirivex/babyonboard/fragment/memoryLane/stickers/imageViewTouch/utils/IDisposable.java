/*
 * Declares one no-argument method, dispose, for implementing classes to provide.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageViewTouch.utils;

public interface IDisposable {
    public void dispose();
}
