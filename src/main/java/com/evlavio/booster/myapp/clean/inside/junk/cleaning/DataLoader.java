package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.util.ConfigLoader;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

/**
 * Loads the cleaner configuration on a background thread
 *
 */
public final class DataLoader {
    private static DataLoader instance = null;
    private boolean ready = true;
    private CleanerLocalService service;

    private ConfigLoader configLoader;
    /**
     * Loader constructor
     *
     * @param ctx Context this component runs under
     */
    private DataLoader(CleanerLocalService ctx) {
        super();
        service = ctx;
        application = ((CleanerApplication) service.getApplication());
        ready = false;
        application.setNotifyEnabled(false);
        configLoader = new ConfigLoader();
        new Thread(new DataLoadTask(this)).start();
    }

    /**
     * Returns the instance of this class
     *
     * @param ctx context this component runs under
     * @return the instance of this class
     */
    public static DataLoader getInstance(CleanerLocalService ctx) {
        if (null != instance) {
            return instance;
        }

        instance = new DataLoader(ctx);
        return instance;
    }
    private CleanerApplication application = null;

    /**
     * Runnable that loads the configuration
     *
     */
    final class DataLoadTask implements Runnable {
        final DataLoader loader;

        /**
         * DataLoadTask constructor
         *
         * @param loader parent DataLoader
         */
        DataLoadTask(DataLoader loader) {
            this.loader = loader;
        }

        /**
         * Execution method
         */
        @Override
        final public void run() {
            loader.loadConfig();
        }
    }

    /**
     * Loads the configuration
     */
    private void loadConfig() {
        try {
            ready = false;

            configLoader.loadConfig(service);

            ready = true;
            application.setNotifyEnabled(true);
        } catch (Exception x) {

        }
    }

    /**
     * Returns the ConfigLoader that holds the configuration
     */
    final public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    public final boolean isReady() {
        return ready;
    }
}
