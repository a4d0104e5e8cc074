/*
 * Stand-in for the transit REST API (part of TransitStubServer): the network of network.json, the
 * relations between its objects, and the earliest-arrival search over its timetable.
 */
package stubs.transit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Network {
    static final int INF = Integer.MAX_VALUE / 2;
    static final int DAY = 86400;
    /** Stop points closer than this (metres) are linked by a walking transfer. */
    static final double TRANSFER_RADIUS = 400;

    final JsonObject data;
    final String region;
    final String timezone;
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, StopPoint> stopPoints = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    final Map<String, JsonObject> pois = new LinkedHashMap<>();
    final Map<String, JsonObject> freeFloatings = new LinkedHashMap<>();
    final Map<String, JsonObject> disruptions = new LinkedHashMap<>();

    static class Located {
        String id;
        String name;
        double lat;
        double lon;
    }

    static final class Area extends Located {
        final List<StopPoint> stopPoints = new ArrayList<>();
    }

    static final class StopPoint extends Located {
        int index;
        Area area;
        final List<Route> routes = new ArrayList<>();
        final List<StopPoint> near = new ArrayList<>();
    }

    static final class Line {
        String id;
        String code;
        String name;
        String mode;
        JsonObject data;
        final List<Route> routes = new ArrayList<>();
    }

    static final class Route {
        String id;
        String name;
        Line line;
        boolean forward;
        final List<StopPoint> stops = new ArrayList<>();
        int[] run;
        int first;
        int last;
        int every;

        /** Start (seconds from the first day's midnight) of the first trip leaving stop i at or after t, or -1. */
        int nextTrip(int i, int t) {
            for (int day = 0; day <= 1; day++) {
                int base = day * DAY + first;
                int k = Math.max(0, Math.floorDiv(t - run[i] - base + every - 1, every));
                int start = base + k * every;
                if (start <= day * DAY + last) {
                    return start;
                }
            }
            return -1;
        }

        Area terminus() {
            return stops.get(stops.size() - 1).area;
        }
    }

    Network() {
        try (Reader reader = new InputStreamReader(
                Network.class.getResourceAsStream("/stubs/transit/network.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("network.json not on the class path", e);
        }
        region = data.get("region").getAsString();
        timezone = data.get("timezone").getAsString();
        for (JsonElement a : data.getAsJsonArray("stop_areas")) {
            JsonObject ao = a.getAsJsonObject();
            Area area = locate(new Area(), ao);
            areas.put(area.id, area);
            for (JsonElement s : ao.getAsJsonArray("stop_points")) {
                StopPoint sp = locate(new StopPoint(), s.getAsJsonObject());
                sp.name = area.name;
                sp.area = area;
                sp.index = stopPoints.size();
                area.stopPoints.add(sp);
                stopPoints.put(sp.id, sp);
            }
        }
        for (JsonElement l : data.getAsJsonArray("lines")) {
            JsonObject lo = l.getAsJsonObject();
            Line line = new Line();
            line.data = lo;
            line.id = lo.get("id").getAsString();
            line.code = lo.get("code").getAsString();
            line.name = lo.get("name").getAsString();
            line.mode = lo.get("mode").getAsString();
            lines.put(line.id, line);
            for (JsonElement r : lo.getAsJsonArray("routes")) {
                JsonObject ro = r.getAsJsonObject();
                Route route = new Route();
                route.id = ro.get("id").getAsString();
                route.name = ro.get("name").getAsString();
                route.line = line;
                route.forward = line.routes.isEmpty();
                for (JsonElement s : ro.getAsJsonArray("stops")) {
                    StopPoint sp = stopPoints.get(s.getAsString());
                    route.stops.add(sp);
                    if (!sp.routes.contains(route)) {
                        sp.routes.add(route);
                    }
                }
                route.run = new int[route.stops.size()];
                for (int i = 0; i < route.run.length; i++) {
                    route.run[i] = ro.getAsJsonArray("minutes").get(i).getAsInt() * 60;
                }
                route.first = clock(ro.get("first").getAsString());
                route.last = clock(ro.get("last").getAsString());
                route.every = ro.get("every").getAsInt() * 60;
                line.routes.add(route);
                routes.put(route.id, route);
            }
        }
        for (StopPoint a : stopPoints.values()) {
            for (StopPoint b : stopPoints.values()) {
                if (a != b && metres(a.lat, a.lon, b.lat, b.lon) <= TRANSFER_RADIUS) {
                    a.near.add(b);
                }
            }
        }
        index("addresses", addresses);
        index("pois", pois);
        index("free_floatings", freeFloatings);
        index("disruptions", disruptions);
    }

    private void index(String key, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    private static <T extends Located> T locate(T target, JsonObject o) {
        target.id = o.get("id").getAsString();
        target.name = o.has("name") ? o.get("name").getAsString() : "";
        target.lat = o.get("lat").getAsDouble();
        target.lon = o.get("lon").getAsDouble();
        return target;
    }

    static int clock(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static int walkSeconds(double metres, double speed) {
        return (int) Math.ceil(metres / speed);
    }

    static String physicalMode(Line line) {
        return "physical_mode:" + line.mode;
    }

    static String commercialMode(Line line) {
        return "commercial_mode:" + line.mode;
    }

    String networkId() {
        return data.getAsJsonObject("network").get("id").getAsString();
    }

    /** Ids an object stands in relation with (itself, its area, stops, lines, routes, network, modes). */
    Set<String> related(Object o) {
        Set<String> ids = new HashSet<>();
        if (o instanceof StopPoint) {
            StopPoint sp = (StopPoint) o;
            ids.add(sp.id);
            ids.add(sp.area.id);
            for (Route r : sp.routes) {
                ids.addAll(Arrays.asList(r.id, r.line.id, networkId(), physicalMode(r.line), commercialMode(r.line)));
            }
        } else if (o instanceof Area) {
            ids.add(((Area) o).id);
            for (StopPoint sp : ((Area) o).stopPoints) {
                ids.addAll(related(sp));
            }
        } else if (o instanceof Line) {
            Line line = (Line) o;
            for (Route r : line.routes) {
                ids.addAll(related(r));
            }
        } else if (o instanceof Route) {
            Route r = (Route) o;
            ids.addAll(Arrays.asList(r.id, r.line.id, networkId(), physicalMode(r.line), commercialMode(r.line)));
            for (StopPoint sp : r.stops) {
                ids.add(sp.id);
                ids.add(sp.area.id);
            }
        } else if (o instanceof JsonObject) {
            JsonObject j = (JsonObject) o;
            ids.add(j.get("id").getAsString());
            if (j.has("type")) {
                ids.add(j.get("type").getAsString());
            }
        }
        return ids;
    }

    /** One ride on a trip, or (route null) a walk between two stop points. */
    static final class Leg {
        Route route;
        int tripStart;
        int board;
        int alight;
        StopPoint from;
        StopPoint to;
        int dep;
        int arr;
    }

    /** A journey found by the search: legs from the first boarding to the last alighting. */
    static final class Plan {
        final List<Leg> legs = new ArrayList<>();
        int access;
        int egress;
        int dep;
        int arr;
        int trips;
    }

    private static final class Label {
        final int round;
        final Route route;
        final int tripStart;
        final int board;
        final int alight;
        final StopPoint from;

        Label(int round, Route route, int tripStart, int board, int alight, StopPoint from) {
            this.round = round;
            this.route = route;
            this.tripStart = tripStart;
            this.board = board;
            this.alight = alight;
            this.from = from;
        }
    }

    /**
     * Earliest arrival, round by round (one round per trip taken, at most maxTrips), leaving at t0
     * and walking access seconds to a first stop point and egress seconds from a last one.
     */
    Plan earliest(Map<StopPoint, Integer> access, Map<StopPoint, Integer> egress, int t0, int maxTrips, double speed) {
        int n = stopPoints.size();
        int[][] arr = new int[maxTrips + 1][];
        Label[][] labels = new Label[maxTrips + 1][];
        arr[0] = new int[n];
        labels[0] = new Label[n];
        Arrays.fill(arr[0], INF);
        for (Map.Entry<StopPoint, Integer> e : access.entrySet()) {
            arr[0][e.getKey().index] = t0 + e.getValue();
        }
        int best = INF;
        int bestRound = -1;
        StopPoint bestStop = null;
        for (int k = 1; k <= maxTrips; k++) {
            arr[k] = arr[k - 1].clone();
            labels[k] = labels[k - 1].clone();
            boolean[] improved = new boolean[n];
            for (Route r : routes.values()) {
                int trip = -1;
                int board = -1;
                for (int i = 0; i < r.stops.size(); i++) {
                    StopPoint sp = r.stops.get(i);
                    if (trip >= 0 && trip + r.run[i] < arr[k][sp.index]) {
                        arr[k][sp.index] = trip + r.run[i];
                        labels[k][sp.index] = new Label(k, r, trip, board, i, null);
                        improved[sp.index] = true;
                    }
                    if (i < r.stops.size() - 1 && arr[k - 1][sp.index] < INF) {
                        int next = r.nextTrip(i, arr[k - 1][sp.index]);
                        if (next >= 0 && (trip < 0 || next < trip)) {
                            trip = next;
                            board = i;
                        }
                    }
                }
            }
            for (StopPoint sp : stopPoints.values()) {
                if (!improved[sp.index]) {
                    continue;
                }
                for (StopPoint to : sp.near) {
                    int t = arr[k][sp.index] + Math.max(60, walkSeconds(metres(sp.lat, sp.lon, to.lat, to.lon), speed));
                    if (t < arr[k][to.index]) {
                        arr[k][to.index] = t;
                        labels[k][to.index] = new Label(k, null, 0, 0, 0, sp);
                    }
                }
            }
            for (Map.Entry<StopPoint, Integer> e : egress.entrySet()) {
                int i = e.getKey().index;
                if (labels[k][i] != null && arr[k][i] + e.getValue() < best) {
                    best = arr[k][i] + e.getValue();
                    bestRound = k;
                    bestStop = e.getKey();
                }
            }
        }
        if (bestStop == null) {
            return null;
        }
        Plan plan = new Plan();
        plan.egress = egress.get(bestStop);
        plan.arr = best;
        StopPoint sp = bestStop;
        int k = bestRound;
        while (labels[k][sp.index] != null) {
            Label label = labels[k][sp.index];
            Leg leg = new Leg();
            leg.to = sp;
            if (label.route != null) {
                leg.route = label.route;
                leg.tripStart = label.tripStart;
                leg.board = label.board;
                leg.alight = label.alight;
                leg.from = label.route.stops.get(label.board);
                leg.dep = label.tripStart + label.route.run[label.board];
                leg.arr = label.tripStart + label.route.run[label.alight];
                plan.trips++;
                k = label.round - 1;
            } else {
                leg.from = label.from;
                leg.dep = arr[label.round][label.from.index];
                leg.arr = arr[label.round][sp.index];
                k = label.round;
            }
            plan.legs.add(0, leg);
            sp = leg.from;
        }
        plan.access = access.get(sp);
        plan.dep = plan.legs.get(0).dep - plan.access;
        return plan;
    }
}
