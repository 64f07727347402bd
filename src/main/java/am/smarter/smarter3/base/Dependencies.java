/*
 * Acts as a service locator enum that builds and hands out the app's manager objects. init builds
 * the user manager first and has it fetch the user, because NetworkManager, DevicesManager and
 * DeviceFetcher are constructed with it. The getters return whatever is stored, which is null
 * before init or a setter. The setters replace a subset of the managers, but a later init that
 * finds a checked field null rebuilds all of them.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.base.farming.FarmingManager;
import am.smarter.smarter3.base.farming.IFarmingManager;

import android.content.Context;

public enum Dependencies {
    INSTANCE;

    private IUserManager userManager;
    private INewUserManager newUserManager;
    private INetworksManager networkManager;
    private INewNetworkManager newNetworkManager;
    private IDevicesManager devicesManager;
    private IDeviceNotificationsManager deviceNotificationsManager;
    private IFeatureToggle featureToggle;
    private IInventoryManager inventoryManager;
    private INewInventoryManager newInventoryManager;
    private IEventManager eventManager;
    private IFarmingManager farmingManager;
    private INewFarmingManager newFarmingManager;
    private ILatestEventsManager latestEventsManager;
    private IAnnotationManager annotationManager;
    private IURLBuilder urlBuilder;
    private IRewardsManager rewardsManager;
    private IItemsReadyToTrackManager shoppingBagManager;
    private ICoffeeManager coffeeManager;
    private IKettleManager kettleManager;
    private INewDevicesManager newDevicesManager;

    public void init(Context applicationContext) {
        // If any field listed in needsInitialisation is null, every manager is recreated,
        // replacing instances already present. When all listed fields are set, init does nothing.
        if (needsInitialisation()) {
            userManager = new UserManager(applicationContext, SharedPrefsWrapper.from(applicationContext));
            // Runs before this user manager is passed to NetworkManager and DevicesManager below.
            userManager.fetchUser();
            newUserManager = new NewUserManager();

            // Only NetworkManager receives this provider here.
            DeviceIdProvider deviceIdProvider = new DeviceIdProvider(applicationContext.getContentResolver());
            networkManager = new NetworkManager(userManager, SharedPrefsWrapper.from(applicationContext), deviceIdProvider);
            newNetworkManager = new NewNetworkManager();
            deviceNotificationsManager = new DeviceNotificationsManager();
            newDevicesManager = new NewDevicesManager();
            inventoryManager = new InventoryManager();
            newInventoryManager = new NewInventoryManager();
            shoppingBagManager = ItemsReadyToTrackManager.from(applicationContext);
            // Must come after deviceNotificationsManager is created, since that instance is passed
            // in. Its DeviceFetcher shares the same user manager.
            devicesManager = new DevicesManager(userManager, deviceNotificationsManager, new DeviceFetcher(userManager));
            featureToggle = new FeatureToggle(applicationContext.getResources());
            farmingManager = new FarmingManager();
            newFarmingManager = new NewFarmingManager();
            eventManager = new EventManager();
            latestEventsManager = new LatestEventsManager();
            annotationManager = new AnnotationManager();
            urlBuilder = new URLBuilder();
            rewardsManager = new RewardsManager();
            kettleManager = new KettleManager();
            coffeeManager = new CoffeeManager();
        }
    }

    /**
     * Returns true when any listed field is null. shoppingBagManager and newDevicesManager are not
     * listed, so their state does not affect the result.
     */
    private boolean needsInitialisation() {
        return userManager == null || newUserManager == null || networkManager == null ||
                newNetworkManager == null || devicesManager == null
                || newInventoryManager == null || inventoryManager == null
                || eventManager == null || deviceNotificationsManager == null
                || featureToggle == null || farmingManager == null
                || latestEventsManager == null || annotationManager == null || urlBuilder == null
                || rewardsManager == null || coffeeManager == null || kettleManager == null
                || newFarmingManager == null;
    }

    /**
     * Getters never create instances; they return null until init or a setter has stored one.
     */
    public IUserManager getUserManager() {
        return userManager;
    }

    public INewUserManager getNewUserManager() {
        return newUserManager;
    }

    public INetworksManager getNetworkManager() {
        return networkManager;
    }

    public INewNetworkManager getNewNetworkManager() {
        return newNetworkManager;
    }

    public IDevicesManager getDevicesManager() {
        return devicesManager;
    }

    public INewDevicesManager getNewDevicesManager() {
        return newDevicesManager;
    }

    public IInventoryManager getInventoryManager() {
        return inventoryManager;
    }

    public INewInventoryManager getNewInventoryManager() {
        return newInventoryManager;
    }

    public IDeviceNotificationsManager getDeviceNotificationsManager() {
        return deviceNotificationsManager;
    }

    public IFeatureToggle getFeatureToggle() {
        return featureToggle;
    }

    public IEventManager getEventManager() {
        return eventManager;
    }

    public IItemsReadyToTrackManager getShoppingBagManager() {
        return shoppingBagManager;
    }

    public IFarmingManager getFarmingManager() {
        return farmingManager;
    }

    public INewFarmingManager getNewFarmingManager() {
        return newFarmingManager;
    }

    public ILatestEventsManager getLatestEventsManager() {
        return latestEventsManager;
    }

    public IAnnotationManager getAnnotationManager() {
        return annotationManager;
    }

    public IURLBuilder getUrlBuilder() {
        return urlBuilder;
    }

    public IRewardsManager getRewardsManager() {
        return rewardsManager;
    }

    public IKettleManager getKettleManager() {
        return kettleManager;
    }

    public ICoffeeManager getCoffeeManager() {
        return coffeeManager;
    }

    /**
     * Setters store the value directly; an init that later finds any checked field null overwrites
     * it.
     */
    public void setUserManager(IUserManager userManager) {
        this.userManager = userManager;
    }

    public void setNetworkManager(INetworksManager networkManager) {
        this.networkManager = networkManager;
    }

    public void setDevicesManager(IDevicesManager devicesManager) {
        this.devicesManager = devicesManager;
    }

    public void setInventoryManager(IInventoryManager inventoryManager) {
        this.inventoryManager = inventoryManager;
    }

    public void setDeviceNotificationsManager(IDeviceNotificationsManager deviceNotificationsManager) {
        this.deviceNotificationsManager = deviceNotificationsManager;
    }

    public void setFeatureToggle(IFeatureToggle featureToggle) {
        this.featureToggle = featureToggle;
    }

    /**
     * Because shoppingBagManager is not checked by needsInitialisation, a value set here survives
     * an init that does nothing but is replaced by one that rebuilds.
     */
    public void setShoppingBagManager(IItemsReadyToTrackManager shoppingBagManager) {
        this.shoppingBagManager = shoppingBagManager;
    }
}
