/*
 * Holds one Android Context and uses it for several separate jobs: starting an emoji metadata load
 * on a short-lived background thread, wiring a transport component from chained factories, reading
 * package and application info, and checking whether a binder caller is an instant app. The
 * constructors differ only in how they set the context. The byte form keeps the context as given,
 * the int form uses its application context, and the no-argument form leaves it null.
 */
package app.startup;

import app.mapview.MapHelper;
import app.task.BackgroundTask;
import app.util.JourneyUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import checks.Guards;

import emoji.MetadataLoader;
import emoji.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;

import platform.SdkChecks;

import transport.ClockFactory;
import transport.CompositeFactory;
import transport.ExecutorFactory;
import transport.TransportComponent;

import transport.cache.Memoized;

import transport.factory.InstanceFactory;
import transport.factory.LinkedFactory;

import transport.scheduling.SchedulerFactory;

import transport.store.StoreFactory;

import transport.upload.InitializerFactory;
import transport.upload.UploaderFactory;

public final class EmojiInitializer implements MetadataLoader {
    public Context context;

    /**
     * b only selects this overload; the context is stored as given, with no null check.
     */
    public EmojiInitializer(Context context, byte b) {
        this.context = context;
    }

    @Override
    public void load(JourneyUtils journeyUtils) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Core size 0 with a maximum of 1 and an unbounded deque means one worker thread runs
        // queued tasks in order and ends after 15 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task receives the pool itself along with this loader and the callback; load()
        // returns at once and the work runs on the pool's thread.
        threadPoolExecutor.execute(new BackgroundTask(this, journeyUtils, threadPoolExecutor, 5));
    }

    public TransportComponent buildTransportComponent() {
        Context context = this.context;
        // The check comes before any factory captures the context, so a missing context fails here
        // with a named message.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportComponent component = new TransportComponent();
        // Only the providers wrapped in Memoized.of are stored as shared providers; the raw
        // InstanceFactory and StoreFactory objects are passed on as they are.
        component.executorProvider = Memoized.of(ExecutorFactory.INSTANCE);
        InstanceFactory contextFactory = new InstanceFactory(context, 1);
        component.contextFactory = contextFactory;
        InstanceFactory wrappedContextFactory = new InstanceFactory(contextFactory, 0);
        component.registryProvider = Memoized.of(new LinkedFactory(contextFactory, wrappedContextFactory, 0));
        InstanceFactory sharedContextFactory = component.contextFactory;
        component.storeFactory = new StoreFactory(sharedContextFactory, 1);
        // Both StoreFactory objects share the context factory and differ only in their int
        // argument; the one built with 0 is wrapped and linked with the other into storeProvider.
        StoreFactory nameFactory = new StoreFactory(sharedContextFactory, 0);
        ServiceLocator nameProvider = Memoized.of(nameFactory);
        StoreFactory storeFactory = component.storeFactory;
        component.storeProvider = Memoized.of(new LinkedFactory(storeFactory, nameProvider, 1));
        ClockFactory clockFactory = new ClockFactory(1);
        InstanceFactory appContextFactory = component.contextFactory;
        // One schedulerConfig object goes to the scheduler, uploader and initializer factories, so
        // all three share it.
        CompositeFactory schedulerConfig = new CompositeFactory(appContextFactory, component.storeProvider, clockFactory, 1);
        ServiceLocator executorProvider = component.executorProvider;
        ServiceLocator registryProvider = component.registryProvider;
        ServiceLocator storeProvider = component.storeProvider;
        SchedulerFactory schedulerFactory = new SchedulerFactory(executorProvider, registryProvider, schedulerConfig, storeProvider, storeProvider);
        ServiceLocator sharedExecutorProvider = component.executorProvider;
        UploaderFactory uploaderFactory = new UploaderFactory(appContextFactory, registryProvider, storeProvider, schedulerConfig, sharedExecutorProvider, storeProvider, storeProvider);
        InitializerFactory initializerFactory = new InitializerFactory(sharedExecutorProvider, storeProvider, schedulerConfig, storeProvider);
        // Of the three sub-factories, only this combined one is stored on the component; the
        // scheduler, uploader and initializer factories are reachable only through
        // runtimeProvider.
        component.runtimeProvider = Memoized.of(new CompositeFactory(schedulerFactory, uploaderFactory, initializerFactory, 0));
        return component;
    }

    /**
     * Takes flags first and the package name second, the reverse of PackageManager's order;
     * NameNotFoundException reaches the caller.
     */
    public ApplicationInfo getApplicationInfo2(int i, String str) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(str, i);
    }

    public PackageInfo getPackageInfo2(int i, String str) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(str, i);
    }

    public boolean isCallerInstantApp() {
        Context context = this.context;
        // A call from this process's own uid is judged from the context itself, not by a
        // package-name lookup.
        if (Binder.getCallingUid() == Process.myUid()) {
            return MapHelper.isInstantAppContext(context);
        }
        // isInstantApp(String) needs API 26, so on older versions, or when the uid has no package
        // name, the result is false.
        if (SdkChecks.atLeastOreo()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    public EmojiInitializer(Context context, int mode) {
        // Mode 2 takes the application context with no checks; every other mode passes the context
        // and then its application context to Guards.checkNotNull before storing.
        switch (mode) {
            case 2:
                this.context = context.getApplicationContext();
                return;
            default: {
                Guards.checkNotNull(context);
                Context applicationContext = context.getApplicationContext();
                Guards.checkNotNull(applicationContext);
                this.context = applicationContext;
                return;
            }
        }
    }

    public EmojiInitializer() {
    }
}
