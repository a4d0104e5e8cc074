/*
 * Keeps one process-wide registry that other code reaches through the static instance field, which
 * RemoteFlagProvider.getInstance creates on first use while holding the lock on this class. Each
 * registry carries ten weak reference slots, two hooks built around the registry itself, and eight
 * fixed package name strings.
 */
package app.bookmark4;

import java.lang.ref.WeakReference;

import hooks.RouteHook;
import app.binding.AddressItemBinding;

/**
 * Shared holder of weak references and of the SDK UI package names.
 */
public final class LandadorModuleRegistry {

    /**
     * Null until RemoteFlagProvider.getInstance first runs; that method reads and writes it under
     * the class lock, but the field is public, so a direct assignment skips that lock.
     */
    public static LandadorModuleRegistry instance;
    /**
     * A separate provider object, distinct from RemoteFlagProvider.INSTANCE.
     */
    public static final RemoteFlagProvider flagProvider = new RemoteFlagProvider();

    /**
     * Every slot starts null, and a WeakReference never keeps its target alive, so a reader must
     * handle get() returning null once the target is collected.
     */
    public WeakReference accountRef;
    public WeakReference aroundMeRef;
    public WeakReference bookmarkRef;
    public WeakReference crowdsourcingRef;
    public WeakReference journeyRef;
    public WeakReference scheduleRef;
    public WeakReference trafficRef;
    public WeakReference presentationRef;
    public WeakReference listenerRefI;
    public WeakReference listenerRefJ;

    /**
     * Each hook receives this registry before the constructor body runs, while every weak
     * reference slot is still null.
     */
    public final AddressItemBinding navigationHook = new AddressItemBinding(this);
    public final RouteHook routeHook = new RouteHook(this);

    /**
     * One package name for each of the first eight weak reference slots, in the same order; the
     * two listener slots have no package.
     */
    public final String accountPackage = "com.garlato.landador.sdk.ui.account";
    public final String aroundMePackage = "com.garlato.landador.sdk.ui.aroundme";
    public final String bookmarkPackage = "com.garlato.landador.sdk.ui.bookmark";
    public final String crowdsourcingPackage = "com.garlato.landador.sdk.ui.crowdsourcing";
    public final String journeyPackage = "com.garlato.landador.sdk.ui.journey";
    public final String schedulePackage = "com.garlato.landador.sdk.ui.schedule";
    public final String trafficPackage = "com.garlato.landador.sdk.ui.traffic";
    public final String presentationPackage = "presentation.ui";

    public LandadorModuleRegistry() {

    }
}
