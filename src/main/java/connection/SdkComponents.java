/*
 * Builds one tenant's connection tasks and groups them into ordered lists for different connection
 * flows. The constructor creates each task from the ComponentProvider services, attaches a
 * ReportingListener to seven of them so their results reach the event bus, and builds four lists
 * once. A single ConcurrentTasks dispatcher appears in three of those lists. getPrimaryComponents,
 * getSecondaryComponents and getTertiaryComponents each clear that dispatcher and register a
 * different set of subtasks before returning their list, so a caller must fetch a list right
 * before running it.
 */
package connection;

import app.task.AppPrefs;
import app.task.ACCDNConnectorsTask;
import app.task.ClockSyncTask;
import app.task.CloseSocketTask;
import app.task.CollectConfigurationTask;
import app.task.ConcurrentTasks;
import app.task.ConnectionTask;
import app.task.CsdsTask;
import app.task.FetchConfigurationTask;
import app.task.IdpTask;
import app.task.LpTagTask;
import app.task.OpenSocketTask;
import app.task.RemoveOldImagesTask;
import app.task.Remitter;

import eventbus.BusListener;
import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SdkComponents {

    private final ComponentProvider serviceProvider;
    private final ConnectionTask sessionComponent;//csds
    private final ConnectionTask storageComponent;//lptag
    private final ConnectionTask configComponent;//fetchConfig
    private final ConnectionTask deviceComponent;//remittent
    private final ConnectionTask networkComponent; //accdn
    private final ConnectionTask featureComponent;//idp
    private final ConnectionTask eventComponent; //appPrefs
    private final ConnectionTask loggingComponent;//remove old images
    private final ConnectionTask analyticsComponent;//collect configs
    private final ConnectionTask clockComponent;//clocksync
    private final ConnectionTask environmentComponent;//opensocket
    private final ConnectionTask tracingComponent;// closesocket
    /**
     * Shared by three lists; it holds whatever subtasks the most recent getter registered.
     */
    private final ConnectionTask dispatcherComponent;
    /**
     * Built once in the constructor; the getters return these same list instances, so any change a
     * caller makes to them persists.
     */
    private List<ConnectionTask> primaryComponents;
    private List<ConnectionTask> secondaryComponents;
    private List<ConnectionTask> tertiaryComponents;
    private List<ConnectionTask> lifecycleComponents;

    public SdkComponents(EventBus<BusListener> eventBus,
                         ComponentProvider businessServices,
                         String tenantId) {
        serviceProvider = businessServices;
        // The context and application id come from the process-wide App instance, not from the
        // provider.
        core.App app2 = core.App.instance;
        String appId = app2.getAppId();

        sessionComponent = new CsdsTask(app2.getContext(), businessServices.getStorage(), tenantId);
        // The event name is the task's class simple name, for example "CsdsTask" for this task.
        sessionComponent.setListener(new ReportingListener(eventBus, sessionComponent.getClass().getSimpleName()));

        storageComponent = new LpTagTask(businessServices.getStorage());

        configComponent = new FetchConfigurationTask(businessServices.getStorage());

        deviceComponent = new Remitter(businessServices.getStorage());

        networkComponent = new ACCDNConnectorsTask(businessServices.getStorage());
        networkComponent.setListener(new ReportingListener(eventBus, networkComponent.getClass().getSimpleName()));

        featureComponent = new IdpTask(businessServices.getStorage(), businessServices.getTimeProvider(), appId);

        eventComponent = new AppPrefs(businessServices.getStorage());
        eventComponent.setListener(new ReportingListener(eventBus, eventComponent.getClass().getSimpleName()));

        loggingComponent = new RemoveOldImagesTask(tenantId);

        analyticsComponent = new CollectConfigurationTask();
        analyticsComponent.setListener(new ReportingListener(eventBus, analyticsComponent.getClass().getSimpleName()));

        clockComponent = new ClockSyncTask(businessServices.getTimeProvider(), businessServices.getAppSettings(), businessServices.getConfig());

        environmentComponent = new OpenSocketTask(businessServices.getStorage(), businessServices.getSessionStore());
        environmentComponent.setListener(new ReportingListener(eventBus, environmentComponent.getClass().getSimpleName()));

        tracingComponent = new CloseSocketTask(businessServices.getStorage());
        tracingComponent.setListener(new ReportingListener(eventBus, tracingComponent.getClass().getSimpleName()));

        dispatcherComponent = new ConcurrentTasks();
        dispatcherComponent.setListener(new ReportingListener(eventBus, dispatcherComponent.getClass().getSimpleName()));

        // The lists are built last because they hold references to the task fields assigned above.
        primaryComponents = buildPrimaryComponents();
        secondaryComponents = buildSecondaryComponents();
        tertiaryComponents = buildTertiaryComponents();
        lifecycleComponents = buildLifecycleComponents();
    }

    /**
     * The primary flow's dispatcher runs six subtasks: storageComponent, configComponent,
     * deviceComponent, clockComponent, featureComponent and loggingComponent.
     */
    private void registerStorageComponents() {
        dispatcherComponent.clearTasks();
        dispatcherComponent.onRun(storageComponent);
        dispatcherComponent.onRun(configComponent);
        dispatcherComponent.onRun(deviceComponent);
        dispatcherComponent.onRun(clockComponent);
        dispatcherComponent.onRun(featureComponent);
        dispatcherComponent.onRun(loggingComponent);
    }

    private List<ConnectionTask> buildLifecycleComponents() {
        List<ConnectionTask> components = new ArrayList<>();
        components.add(tracingComponent);
        return components;
    }

    /**
     * The secondary flow's dispatcher re-runs only clockComponent and featureComponent.
     */
    private void registerSecondaryComponents() {
        dispatcherComponent.clearTasks();
        dispatcherComponent.onRun(clockComponent);
        dispatcherComponent.onRun(featureComponent);
    }

    /**
     * The tertiary flow's dispatcher runs configComponent, deviceComponent, loggingComponent and
     * storageComponent, without clock or feature.
     */
    private void registerTertiaryComponents() {
        dispatcherComponent.clearTasks();
        dispatcherComponent.onRun(configComponent);
        dispatcherComponent.onRun(deviceComponent);
        dispatcherComponent.onRun(loggingComponent);
        dispatcherComponent.onRun(storageComponent);
    }

    /**
     * Orders the primary flow: sessionComponent first, then eventComponent, networkComponent and
     * the dispatcher, with environmentComponent last. Calling this again returns a new list,
     * whereas getPrimaryComponents hands out the one built in the constructor.
     */
    public List<ConnectionTask> buildPrimaryComponents() {
        List<ConnectionTask> components = new ArrayList<>();
        components.add(sessionComponent);
        components.add(eventComponent);
        components.add(networkComponent);
        components.add(dispatcherComponent);
        components.add(environmentComponent);
        return components;
    }

    public List<ConnectionTask> buildSecondaryComponents() {
        List<ConnectionTask> components = new ArrayList<>();
        components.add(eventComponent);
        components.add(dispatcherComponent);
        components.add(environmentComponent);
        return components;
    }

    public List<ConnectionTask> buildTertiaryComponents() {
        List<ConnectionTask> components = new ArrayList<>();
        components.add(dispatcherComponent);
        components.add(sessionComponent);
        return components;
    }

    /**
     * Registration happens here, so the dispatcher holds the primary subtasks only until another
     * getter is called.
     */
    public List<ConnectionTask> getPrimaryComponents() {
        registerStorageComponents();
        return primaryComponents;
    }

    public List<ConnectionTask> getSecondaryComponents() {
        registerSecondaryComponents();
        return secondaryComponents;
    }


    public List<ConnectionTask> getTertiaryComponents() {
        registerTertiaryComponents();
        return tertiaryComponents;
    }

    /**
     * Contains only tracingComponent and does not touch the dispatcher, which keeps whatever the
     * last getter registered.
     */
    public List<ConnectionTask> getLifecycleComponents() {
        return lifecycleComponents;
    }
}
