/*
 * Each delegate the maps library asks for is a java.lang.reflect.Proxy that passes the method name
 * and arguments to a handler here, and each map's state lives in one MapRendererStandIn, where
 * tests read and drive it without any view being measured or laid out.
 */
package stubs.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map renderer of Google Play services, which is never delivered under
 * Robolectric. install() puts a creator in the place where the maps library keeps the one it
 * loads from Play services, so MapView, SupportMapFragment, GoogleMap, CameraUpdateFactory and
 * BitmapDescriptorFactory run as usual: markers and polylines are kept in lists, the camera
 * moves at once (and tells its idle listener), the visible region follows the camera and zoom,
 * clicks reach the marker and map click listeners, and "my location" is a position set with
 * setMyLocation. Nothing is drawn.
 */
public final class MapRendererStandIn {
    /** Size in pixels of the viewport that the visible region is computed for. */
    public static final int WIDTH = 1080, HEIGHT = 1920;

    private static final List<MapRendererStandIn> MAPS = new ArrayList<>();
    private static Location myLocation;

    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    public final List<Map<String, Object>> markers = new ArrayList<>();
    public final List<Map<String, Object>> polylines = new ArrayList<>();
    private final Map<String, Object> listeners = new HashMap<>();
    private int padding;
    private boolean myLocationEnabled;
    final IGoogleMapDelegate delegate;

    private MapRendererStandIn() {
        delegate = proxy(IGoogleMapDelegate.class, this::onMap);
        MAPS.add(this);
    }

    /** Makes the maps library use this stand-in; repeated calls do nothing more. */
    public static synchronized void install() {
        try {
            Class<?> loader = Class.forName("com.google.android.gms.maps.internal.zzcc");
            Field creator = loader.getDeclaredField("zzc");
            creator.setAccessible(true);
            if (creator.get(null) != null) return;
            Class<?> creatorType = Class.forName("com.google.android.gms.maps.internal.zzf");
            creator.set(null, proxy(creatorType, MapRendererStandIn::onCreator));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("maps library changed", e);
        }
    }

    /** The position that the map shows as the user's, or null for none. */
    public static void setMyLocation(double latitude, double longitude) {
        Location location = new Location("stand-in");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        myLocation = location;
    }

    public static Location getMyLocation() {
        return myLocation;
    }

    /** The stand-in behind the last map created, or null when none was. */
    public static MapRendererStandIn last() {
        return MAPS.isEmpty() ? null : MAPS.get(MAPS.size() - 1);
    }

    /** A map whose renderer is this stand-in, for code that needs a GoogleMap of its own. */
    public static GoogleMap newMap() {
        install();
        return new GoogleMap(new MapRendererStandIn().delegate);
    }

    /** The markers shown now, as the library's Marker objects. */
    public List<Marker> visibleMarkers() {
        List<Marker> out = new ArrayList<>();
        for (Map<String, Object> m : markers) {
            if (Boolean.TRUE.equals(m.get("visible"))) out.add((Marker) m.get("marker"));
        }
        return out;
    }

    /** A tap on the marker: the click listener is told, as the renderer would. */
    public boolean click(Marker marker) throws Exception {
        Object listener = listeners.get("setOnMarkerClickListener");
        if (listener == null) return false;
        Field field = Marker.class.getDeclaredField("zza");
        field.setAccessible(true);
        return (Boolean) invoke(listener, "zzb", field.get(marker));
    }

    /** A tap on the map at this position. */
    public void clickMap(LatLng position) throws Exception {
        call("setOnMapClickListener", position);
    }

    /** Moves the camera as a user's gesture would, then tells the idle listener. */
    public void moveCamera(LatLng target, float zoom) throws Exception {
        camera = new CameraPosition(target, zoom, 0f, 0f);
        call("setOnCameraMoveStartedListener", 1);
        call("setOnCameraIdleListener");
    }

    /** The region shown, from the camera's target and zoom over a WIDTH x HEIGHT viewport. */
    public LatLngBounds visibleBounds() {
        // The visible region here ignores tilt, bearing, padding and the view's real size, always
        // assuming a 1080 x 1920 viewport, whereas the real projection reflects all of these.
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double halfLng = WIDTH / 2.0 / worldPx * 360.0;
        double y = mercatorY(camera.target.latitude);
        double halfY = HEIGHT / 2.0 / worldPx;
        return new LatLngBounds(new LatLng(latitude(y + halfY), camera.target.longitude - halfLng),
                new LatLng(latitude(y - halfY), camera.target.longitude + halfLng));
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double latitude(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }

    private Point toScreen(LatLng p) {
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double x = (p.longitude - camera.target.longitude) / 360.0 * worldPx + WIDTH / 2.0;
        double y = (mercatorY(p.latitude) - mercatorY(camera.target.latitude)) * worldPx + HEIGHT / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private LatLng fromScreen(Point p) {
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double lng = camera.target.longitude + (p.x - WIDTH / 2.0) / worldPx * 360.0;
        return new LatLng(latitude(mercatorY(camera.target.latitude) + (p.y - HEIGHT / 2.0) / worldPx), lng);
    }

    private void call(String setter, Object... args) throws Exception {
        Object listener = listeners.get(setter);
        if (listener != null) invoke(listener, "zzb", args);
    }

    private static Object invoke(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object onCreator(String name, Object[] args) {
        switch (name) {
            case "zzd": return 0;
            case "zze": return proxy(ICameraUpdateFactoryDelegate.class, MapRendererStandIn::onCameraUpdate);
            case "zzj": return proxy(classOf("com.google.android.gms.internal.maps.zzi"), MapRendererStandIn::onBitmapDescriptor);
            case "zzg": return newView(IMapViewDelegate.class, (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            case "zzf": return newView(IMapFragmentDelegate.class, (Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            default: return null;
        }
    }

    private static <T> T newView(Class<T> type, Context context) {
        MapRendererStandIn map = new MapRendererStandIn();
        FrameLayout[] view = new FrameLayout[1];
        return proxy(type, (name, args) -> {
            switch (name) {
                case "getView":
                case "onCreateView":
                    if (view[0] == null) view[0] = new FrameLayout(context);
                    return ObjectWrapper.wrap(view[0]);
                case "getMap": return map.delegate;
                case "isReady": return true;
                case "getMapAsync":
                    // The callback runs inside getMapAsync itself, not later once the map is ready
                    // as in the library.
                    invoke(args[0], "zzb", map.delegate);
                    return null;
                default: return null;
            }
        });
    }

    /** A camera update is the function from the camera before to the camera after. */
    interface Update {
        CameraPosition apply(CameraPosition from, MapRendererStandIn map);
    }

    private static Object onCameraUpdate(String name, Object[] a) {
        Update u;
        switch (name) {
            case "newCameraPosition": u = (c, m) -> (CameraPosition) a[0]; break;
            case "newLatLng": u = (c, m) -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing); break;
            case "newLatLngZoom": u = (c, m) -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing); break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize": u = (c, m) -> {
                LatLngBounds b = (LatLngBounds) a[0];
                double span = Math.max(b.northeast.longitude - b.southwest.longitude, 1e-6);
                // Zoom is fitted to the longitude span alone, ignoring latitude, padding and any
                // size argument, unlike the real map, which fits both axes. Example: a span of 360
                // degrees gives log2(1080 / 256) ≈ 2.08.
                float zoom = (float) (Math.log(WIDTH / 256.0 * 360.0 / span) / Math.log(2));
                return new CameraPosition(b.getCenter(), Math.min(zoom, 21f), c.tilt, c.bearing);
            }; break;
            case "zoomIn": u = (c, m) -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing); break;
            case "zoomOut": u = (c, m) -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing); break;
            case "zoomTo": u = (c, m) -> new CameraPosition(c.target, (Float) a[0], c.tilt, c.bearing); break;
            case "zoomBy":
            case "zoomByWithFocus": u = (c, m) -> new CameraPosition(c.target, c.zoom + (Float) a[0], c.tilt, c.bearing); break;
            case "scrollBy": u = (c, m) -> new CameraPosition(
                    m.fromScreen(new Point(WIDTH / 2 + Math.round((Float) a[0]), HEIGHT / 2 + Math.round((Float) a[1]))),
                    c.zoom, c.tilt, c.bearing); break;
            default: return null;
        }
        return ObjectWrapper.wrap(u);
    }

    private static Object onBitmapDescriptor(String name, Object[] args) {
        // A descriptor is kept as what it was made from (a bitmap, a resource id, a hue ...).
        return ObjectWrapper.wrap(args.length == 0 ? "default" : args[0]);
    }

    private Object onMap(String name, Object[] a) throws Exception {
        switch (name) {
            case "getCameraPosition": return camera;
            case "getMaxZoomLevel": return 21f;
            case "getMinZoomLevel": return 2f;
            // setMapType is ignored here, so the type is always 1 (normal), whereas the real map
            // reports the type last set.
            case "getMapType": return 1;
            case "getMyLocation": return myLocationEnabled ? myLocation : null;
            case "setMyLocationEnabled": myLocationEnabled = (Boolean) a[0]; return null;
            case "isMyLocationEnabled": return myLocationEnabled;
            case "setPadding": padding = (Integer) a[1]; return null;
            case "moveCamera":
            // Animations jump to their end at once, running the callback and the idle listener
            // within this call, whereas the real map animates over time and reports afterwards.
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback": {
                Update u = (Update) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                camera = u.apply(camera, this);
                Object callback = a.length > 1 ? a[a.length - 1] : null;
                if (callback != null) invoke(callback, "zzb");
                call("setOnCameraIdleListener");
                return null;
            }
            case "getProjection": return proxy(IProjectionDelegate.class, (n, args) -> {
                switch (n) {
                    case "getVisibleRegion": {
                        LatLngBounds b = visibleBounds();
                        return new VisibleRegion(new LatLng(b.southwest.latitude, b.southwest.longitude),
                                new LatLng(b.southwest.latitude, b.northeast.longitude),
                                new LatLng(b.northeast.latitude, b.southwest.longitude),
                                new LatLng(b.northeast.latitude, b.northeast.longitude), b);
                    }
                    case "toScreenLocation":
                    case "toScreenLocationWithAltitude": return ObjectWrapper.wrap(toScreen((LatLng) args[0]));
                    case "fromScreenLocation": return fromScreen((Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    default: return null;
                }
            });
            // Every UI setting is ignored and every getter answers false or 0, whereas the real
            // settings report what was set.
            case "getUiSettings": return proxy(IUiSettingsDelegate.class, (n, args) -> null);
            case "clear": markers.clear(); polylines.clear(); return null;
            case "addMarker": return addMarker((MarkerOptions) a[0]);
            case "addPolyline": return addPolyline((PolylineOptions) a[0]);
            case "getMapAsync": invoke(a[0], "zzb", delegate); return null;
            default:
                if (name.startsWith("setOn")) {
                    listeners.put(name, a[0]);
                    // The loaded callback fires as soon as it is registered, not after the map has
                    // finished loading as on a device.
                    if (name.equals("setOnMapLoadedCallback") && a[0] != null) invoke(a[0], "zzb");
                }
                return null;
        }
    }

    private Object addMarker(MarkerOptions o) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", "m" + markers.size());
        m.put("position", o.getPosition());
        m.put("title", o.getTitle());
        m.put("snippet", o.getSnippet());
        m.put("visible", o.isVisible());
        m.put("alpha", o.getAlpha());
        m.put("zIndex", o.getZIndex());
        m.put("rotation", o.getRotation());
        m.put("icon", o.getIcon());
        markers.add(m);
        Object delegate = proxy(classOf("com.google.android.gms.internal.maps.zzah"), (n, a) -> {
            switch (n) {
                case "zzd": return m.get("alpha");
                case "zze": return m.get("rotation");
                case "zzf": return m.get("zIndex");
                case "zzg": return m.get("id").hashCode();
                case "zzi": return m.get("tag");
                case "zzj": return m.get("position");
                case "zzk": return m.get("id");
                case "zzl": return m.get("snippet");
                case "zzm": return m.get("title");
                case "zzn": m.put("infoWindow", false); return null;
                case "zzo": markers.remove(m); return null;
                case "zzp": m.put("alpha", a[0]); return null;
                case "zzt": m.put("icon", a[0]); return null;
                case "zzw": m.put("position", a[0]); return null;
                case "zzx": m.put("rotation", a[0]); return null;
                case "zzy": m.put("snippet", a[0]); return null;
                case "zzz": m.put("tag", a[0]); return null;
                case "zzA": m.put("title", a[0]); return null;
                case "zzB": m.put("visible", a[0]); return null;
                case "zzC": m.put("zIndex", a[0]); return null;
                case "zzD": m.put("infoWindow", true); return null;
                case "zzE": return a[0] != null && m.get("id").equals(a[0].getClass().getMethod("zzk").invoke(a[0]));
                case "zzH": return Boolean.TRUE.equals(m.get("infoWindow"));
                case "zzI": return m.get("visible");
                default: return defaultOf(n, a);
            }
        });
        m.put("marker", newMarker(delegate));
        return delegate;
    }

    private static Marker newMarker(Object delegate) {
        try {
            return Marker.class.getConstructor(classOf("com.google.android.gms.internal.maps.zzah")).newInstance(delegate);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object addPolyline(PolylineOptions o) {
        Map<String, Object> p = new HashMap<>();
        p.put("points", new ArrayList<>(o.getPoints()));
        p.put("color", o.getColor());
        p.put("width", o.getWidth());
        p.put("visible", o.isVisible());
        polylines.add(p);
        return proxy(classOf("com.google.android.gms.internal.maps.zzap"), (n, a) -> {
            switch (n) {
                case "zzf": return p.get("color");
                case "zzn": return p.get("points");
                case "zzp": polylines.remove(p); return null;
                case "zzG": return p.get("visible");
                case "zzA": p.put("visible", a[0]); return null;
                case "zzv": p.put("points", new ArrayList<>((List<?>) a[0])); return null;
                default: return defaultOf(n, a);
            }
        });
    }

    /**
     * Marker and polyline calls that are not listed above do nothing here; their getters answer
     * null, or false or 0 through proxy, whereas the real objects keep and return those
     * properties.
     */
    private static Object defaultOf(String name, Object[] a) {
        return null;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    interface Handler {
        Object handle(String name, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        IBinder binder = new Binder();
        InvocationHandler h = (self, method, args) -> {
            String name = method.getName();
            Object[] a = args == null ? new Object[0] : args;
            if (name.equals("asBinder")) return binder;
            if (method.getDeclaringClass() == Object.class) {
                switch (name) {
                    // Proxies are equal only to themselves and hash by identity.
                    case "equals": return self == a[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " stand-in";
                }
            }
            Object r = handler.handle(name, a);
            Class<?> rt = method.getReturnType();
            // A primitive return type cannot take null, so a handler's null becomes false or 0 to
            // avoid a NullPointerException when the library unboxes it.
            if (r == null && rt.isPrimitive() && rt != void.class) {
                if (rt == boolean.class) return false;
                if (rt == float.class) return 0f;
                if (rt == int.class) return 0;
                return 0;
            }
            return r;
        };
        return (T) Proxy.newProxyInstance(MapRendererStandIn.class.getClassLoader(), new Class<?>[]{type}, h);
    }
}
