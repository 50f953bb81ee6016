/*
 * Runnable whose run does nothing; it only keeps a HomeConfig reference.
 */
package unnamed;

class NoOpRunnable
        implements Runnable
{
    final HomeConfig config;

    NoOpRunnable(HomeConfig paramHomeConfig)
    {
        this.config = paramHomeConfig;
    }

    public void run()
    {
    }
}
