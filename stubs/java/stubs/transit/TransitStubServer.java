/*
 * Stand-in for the transit REST API that the app calls through app/api (coverage/{region}/journeys,
 * places, pt_objects, places_nearby, pois, freefloatings_nearby, terminus_schedules, line_reports,
 * lines, networks, routes, stop_areas, vehicle_positions). It serves the small imaginary network of
 * network.json on the loopback address and computes every answer from the request; the JSON keys
 * are those that the expert classes decode. Start: java -cp <classes:gson> stubs.transit.TransitStubServer [port]
 */
package stubs.transit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.transit.Network.Area;
import stubs.transit.Network.Leg;
import stubs.transit.Network.Line;
import stubs.transit.Network.Plan;
import stubs.transit.Network.Route;
import stubs.transit.Network.StopPoint;

/**
 * Serves a JSON HTTP API on the loopback address, answering every request from the network data
 * that Network loads, and start must run before baseUrl, which reads the bound server's port. Each
 * request goes through handle to answer, which checks the coverage region in the path and splits
 * off the endpoint name, or a pois or routes object id. Answer turns the remaining path levels
 * into the scope objects and the coordinate of a Request, then calls the builder for that
 * endpoint. The builders drop objects that fail Request.keeps, nest JSON from ordered maps made by
 * o, and cut lists into pages with page. Journeys come from repeated Network.earliest searches
 * between walking access and egress stops, and an ApiError becomes its status with an error body.
 */
public final class TransitStubServer {
    static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    static final List<String> ENDPOINTS = Arrays.asList("journeys", "places", "pt_objects", "places_nearby", "pois",
            "freefloatings_nearby", "terminus_schedules", "line_reports", "lines", "networks", "routes", "stop_areas",
            "vehicle_positions");
    private static final Pattern FILTER = Pattern.compile("([a-z_]+)\\.id\\s*(?:=\\s*([^\\s()]+)|\\(\\s*([^)\\s]+)\\s*\\))");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Network net = new Network();
    private HttpServer server;

    /** An HTTP error with the API's error body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String id;

        ApiError(int status, String id, String message) {
            super(message);
            this.status = status;
            this.id = id;
        }
    }

    /** Starts on 127.0.0.1 (port 0 takes a free port) and returns the base URL, e.g. http://127.0.0.1:PORT/. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The coverage region that the data file serves: requests go to {baseUrl}coverage/{region}/... */
    public String region() {
        return net.region;
    }

    public static void main(String[] args) throws IOException {
        TransitStubServer stub = new TransitStubServer();
        String url = stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Transit API stand-in: " + url + "coverage/" + stub.region() + "/");
    }

    /** The walking speed (m/s) of a traveler profile: slower for slow walkers, wheelchairs and luggage, faster for fast walkers. */
    static double travelerWalkingSpeed(String travelerType) {
        if (travelerType == null) {
            return 1.12;
        }
        switch (travelerType) {
            case "slow_walker": case "wheelchair": case "luggage": return 0.83;
            case "fast_walker": return 1.39;
            default: return 1.12;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (ApiError e) {
            status = e.status;
            body = o("error", o("id", e.id, "message", e.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            body = o("error", o("id", "internal_error", "message", String.valueOf(e)));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return q;
    }

    /** The request as the handlers see it: its query, its scope (the {uri} path levels) and its clock. */
    final class Request {
        final Map<String, List<String>> q;
        final List<Object> scope = new ArrayList<>();
        double[] coord;
        final LocalDateTime now = LocalDateTime.now(ZoneId.of(net.timezone)).truncatedTo(ChronoUnit.SECONDS);

        Request(Map<String, List<String>> q) {
            this.q = q;
        }

        String str(String key) {
            List<String> v = q.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> list(String key) {
            return q.getOrDefault(key, List.of());
        }

        int integer(String key, int fallback) {
            String v = str(key);
            try {
                return v == null ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad_request", "invalid value for " + key + ": " + v);
            }
        }

        double number(String key, double fallback) {
            String v = str(key);
            try {
                return v == null ? fallback : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad_request", "invalid value for " + key + ": " + v);
            }
        }

        LocalDateTime time(String key, LocalDateTime fallback) {
            String v = str(key);
            return v == null ? fallback : parseTime(key, v);
        }

        /** True when the object relates to every object of the scope, to none of the forbidden uris, and passes the filter. */
        boolean keeps(Object o) {
            Set<String> related = net.related(o);
            for (Object s : scope) {
                if (!related.contains(id(s))) {
                    return false;
                }
            }
            for (String forbidden : list("forbidden_uris[]")) {
                if (related.contains(forbidden)) {
                    return false;
                }
            }
            String filter = str("filter");
            if (filter == null || filter.isBlank()) {
                return true;
            }
            // Terms joined by "or" within a group, groups joined by "and".
            for (String group : filter.split("(?i)\\s+and\\s+")) {
                Matcher m = FILTER.matcher(group);
                boolean any = false;
                boolean met = false;
                while (m.find()) {
                    any = true;
                    String id = m.group(2) != null ? m.group(2) : m.group(3);
                    // A line or network term ("network.id=network:X") matches only an id of its own kind.
                    boolean kind = !m.group(1).equals("line") && !m.group(1).equals("network") || id.startsWith(m.group(1) + ":");
                    met |= kind && related.contains(id);
                }
                if (!any) {
                    throw new ApiError(400, "bad_filter", "cannot parse filter " + filter);
                }
                if (!met) {
                    return false;
                }
            }
            return true;
        }

        /** The point that nearby searches start from: a coord of the uri, the coord parameter, or the scope object. */
        double[] center() {
            if (coord == null && str("coord") != null) {
                coord = parseCoord(str("coord"));
            }
            if (coord == null && !scope.isEmpty()) {
                coord = position(scope.get(scope.size() - 1));
            }
            if (coord == null) {
                throw new ApiError(400, "bad_request", "a coordinate is required");
            }
            return coord;
        }
    }

    static LocalDateTime parseTime(String key, String v) {
        for (String pattern : new String[] {"yyyyMMdd'T'HHmmss", "yyyyMMdd'T'HHmm", "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm"}) {
            try {
                return LocalDateTime.parse(v, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
                // next form
            }
        }
        throw new ApiError(400, "bad_request", "invalid date for " + key + ": " + v);
    }

    static double[] parseCoord(String text) {
        String[] parts = text.split(";");
        try {
            double lon = Double.parseDouble(parts[0]);
            double lat = Double.parseDouble(parts[1]);
            if (parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
                return new double[] {lat, lon};
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new ApiError(400, "bad_request", "invalid coordinate: " + text);
    }

    Object answer(String path, Map<String, List<String>> query) {
        int at = path.indexOf("/coverage/");
        if (at < 0) {
            throw new ApiError(404, "unknown_api", "no such endpoint: " + path);
        }
        List<String> segs = new ArrayList<>(Arrays.asList(path.substring(at + "/coverage/".length()).split("/")));
        segs.removeIf(String::isEmpty);
        if (segs.isEmpty() || !segs.get(0).equals(net.region)) {
            throw new ApiError(404, "unknown_object", "The region " + (segs.isEmpty() ? "" : segs.get(0)) + " doesn't exist");
        }
        segs.remove(0);
        String endpoint;
        String objectId = null;
        int n = segs.size();
        if (n > 0 && ENDPOINTS.contains(segs.get(n - 1))) {
            endpoint = segs.remove(n - 1);
        } else if (n > 1 && (segs.get(n - 2).equals("pois") || segs.get(n - 2).equals("routes"))) {
            objectId = segs.remove(n - 1);
            endpoint = segs.remove(n - 2);
        } else {
            throw new ApiError(404, "unknown_api", "no such endpoint: " + path);
        }
        Request r = new Request(query);
        for (int i = 0; i < segs.size(); i++) {
            String seg = segs.get(i);
            if (seg.contains(";")) {
                r.coord = parseCoord(seg);
            } else if (i + 1 < segs.size() && (seg.equals("coord") || seg.equals("coords"))) {
                r.coord = parseCoord(segs.get(++i));
            } else if (i + 1 < segs.size()) {
                r.scope.add(find(segs.get(++i)));
            } else {
                r.scope.add(find(seg));
            }
        }
        if (objectId != null) {
            Object o = find(objectId);
            if (!r.keeps(o) || (endpoint.equals("pois") != o instanceof JsonObject)) {
                throw new ApiError(404, "unknown_object", "Invalid id : " + objectId);
            }
            return endpoint.equals("pois")
                    ? page(r, "pois", List.of(poi((JsonObject) o)), 25)
                    : page(r, "routes", List.of(route((Route) o, true)), 25);
        }
        switch (endpoint) {
            case "journeys": return journeys(r);
            case "places": return places(r);
            case "pt_objects": return ptObjects(r);
            case "places_nearby": return placesNearby(r);
            case "pois": return pois(r);
            case "freefloatings_nearby": return freeFloatings(r);
            case "terminus_schedules": return terminusSchedules(r);
            case "line_reports": return lineReports(r);
            case "vehicle_positions": return vehiclePositions(r);
            case "lines": return page(r, "lines", collect(r, net.lines.values(), l -> line(l, r.now)), 25);
            case "routes": return page(r, "routes", collect(r, net.routes.values(), x -> route(x, true)), 25);
            case "stop_areas": return page(r, "stop_areas", collect(r, net.areas.values(), a -> stopArea(a, true)), 25);
            default: // networks
                List<Object> networks = new ArrayList<>();
                if (r.scope.isEmpty() || net.lines.values().stream().anyMatch(r::keeps)) {
                    networks.add(network());
                }
                return page(r, "networks", networks, 25);
        }
    }

    /** An object of the data by id; unknown ids are the API's unknown_object error. */
    Object find(String id) {
        for (Map<String, ?> m : Arrays.asList(net.areas, net.stopPoints, net.lines, net.routes, net.pois,
                net.addresses, net.freeFloatings)) {
            if (m.containsKey(id)) {
                return m.get(id);
            }
        }
        if (id.equals(net.networkId()) || id.startsWith("physical_mode:") || id.startsWith("commercial_mode:")) {
            for (Line line : net.lines.values()) {
                if (id.equals(net.networkId()) || id.equals(Network.physicalMode(line)) || id.equals(Network.commercialMode(line))) {
                    return id;
                }
            }
        }
        throw new ApiError(404, "unknown_object", "Invalid id : " + id);
    }

    static String id(Object o) {
        if (o instanceof Network.Located) {
            return ((Network.Located) o).id;
        } else if (o instanceof Line) {
            return ((Line) o).id;
        } else if (o instanceof Route) {
            return ((Route) o).id;
        } else if (o instanceof JsonObject) {
            return ((JsonObject) o).get("id").getAsString();
        }
        return (String) o;
    }

    double[] position(Object o) {
        if (o instanceof Network.Located) {
            return new double[] {((Network.Located) o).lat, ((Network.Located) o).lon};
        } else if (o instanceof JsonObject) {
            JsonObject j = (JsonObject) o;
            return new double[] {j.get("lat").getAsDouble(), j.get("lon").getAsDouble()};
        } else if (o instanceof Route) {
            return position(((Route) o).stops.get(0));
        } else if (o instanceof Line) {
            return position(((Line) o).routes.get(0));
        }
        return position(net.areas.values().iterator().next());
    }

    interface Json<T> {
        Object of(T t);
    }

    <T> List<Object> collect(Request r, Iterable<T> items, Json<T> json) {
        List<Object> out = new ArrayList<>();
        for (T item : items) {
            if (r.keeps(item)) {
                out.add(json.of(item));
            }
        }
        return out;
    }

    /** The page that start_page and count ask for, with its pagination and context. */
    Map<String, Object> page(Request r, String key, List<?> items, int defaultCount) {
        int count = Math.max(1, r.integer("count", defaultCount));
        int start = Math.max(0, r.integer("start_page", 0));
        List<?> shown = items.subList(Math.min(items.size(), start * count), Math.min(items.size(), (start + 1) * count));
        Map<String, Object> out = o("pagination", o("total_result", items.size(), "start_page", start,
                "items_per_page", count, "items_on_page", shown.size()), "context", context(r), "disruptions", List.of());
        out.put(key, shown);
        return out;
    }

    Map<String, Object> context(Request r) {
        return o("current_datetime", r.now.format(API_TIME), "timezone", net.timezone);
    }

    // ---- journeys ----

    /** One end of a journey: the place of from or to and the stop points it walks to or stands on. */
    final class End {
        Map<String, Object> place;
        double lat;
        double lon;
        List<StopPoint> own = new ArrayList<>();

        End(String text) {
            if (text.contains(";")) {
                double[] c = parseCoord(text);
                lat = c[0];
                lon = c[1];
                place = o("id", text, "name", text, "embedded_type", "address", "quality", 0,
                        "address", o("id", text, "name", text, "label", text, "coord", coord(lat, lon),
                                "administrative_regions", List.of(admin())));
                return;
            }
            Object o = find(text);
            double[] c = position(o);
            lat = c[0];
            lon = c[1];
            place = place(o, 0);
            if (o instanceof Area) {
                own.addAll(((Area) o).stopPoints);
            } else if (o instanceof StopPoint) {
                own.add((StopPoint) o);
            } else if (!net.pois.containsValue(o) && !net.addresses.containsValue(o)) {
                throw new ApiError(400, "bad_request", "not a place: " + text);
            }
        }

        Map<StopPoint, Integer> walks(double speed, int max) {
            Map<StopPoint, Integer> out = new LinkedHashMap<>();
            for (StopPoint sp : net.stopPoints.values()) {
                int sec = Network.walkSeconds(Network.metres(lat, lon, sp.lat, sp.lon), speed);
                if (own.contains(sp)) {
                    out.put(sp, 0);
                } else if (own.isEmpty() && sec <= max) {
                    out.put(sp, sec);
                }
            }
            return out;
        }
    }

    Object journeys(Request r) {
        String fromText = r.str("from");
        String toText = r.str("to");
        if (fromText == null || toText == null) {
            throw new ApiError(400, "bad_request", "from and to are required");
        }
        End from = new End(fromText);
        End to = new End(toText);
        LocalDateTime when = r.time("datetime", r.now);
        String represents = r.str("datetime_represents");
        if (represents != null && !represents.equals("departure") && !represents.equals("arrival")) {
            throw new ApiError(400, "bad_request", "datetime_represents must be departure or arrival");
        }
        boolean byArrival = "arrival".equals(represents);
        int maxTrips = Math.min(Math.max(r.integer("max_nb_transfers", 10), 0), 5) + 1;
        double speed = r.number("walking_speed", travelerWalkingSpeed(r.str("traveler_type")));
        int maxWalk = r.integer("max_walking_duration_to_pt", r.integer("max_duration_to_pt", 1800));
        int count = Math.min(Math.max(r.integer("count", 3), 1), 10);
        LocalDate day = when.toLocalDate();
        int t = when.toLocalTime().toSecondOfDay();
        Map<StopPoint, Integer> access = from.walks(speed, maxWalk);
        Map<StopPoint, Integer> egress = to.walks(speed, maxWalk);
        List<Plan> plans = new ArrayList<>();
        if (!byArrival) {
            int start = t;
            for (Plan p; plans.size() < count && (p = net.earliest(access, egress, start, maxTrips, speed)) != null; ) {
                if (!plans.isEmpty() && plans.get(plans.size() - 1).arr == p.arr) {
                    plans.remove(plans.size() - 1); // leaving later for the same arrival is better
                }
                plans.add(p);
                start = p.dep + 60;
            }
        } else {
            List<Integer> starts = new ArrayList<>();
            for (Map.Entry<StopPoint, Integer> e : access.entrySet()) {
                for (Route route : e.getKey().routes) {
                    int i = route.stops.indexOf(e.getKey());
                    for (int s = route.nextTrip(i, t - 3 * 3600); s >= 0 && s + route.run[i] <= t; s = route.nextTrip(i, s + route.run[i] + 1)) {
                        starts.add(s + route.run[i] - e.getValue());
                    }
                }
            }
            starts.sort(Comparator.reverseOrder());
            for (int s : starts) {
                Plan p = net.earliest(access, egress, s, maxTrips, speed);
                if (p != null && p.arr <= t && plans.stream().noneMatch(x -> x.arr == p.arr) && plans.size() < count) {
                    plans.add(p);
                }
            }
        }
        List<Object> journeys = new ArrayList<>();
        List<Object> disruptions = new ArrayList<>();
        for (Plan p : plans) {
            journeys.add(journey(p, from, to, day, when, journeys.isEmpty() ? "best" : "rapid", disruptions, r.now));
        }
        int walk = Network.walkSeconds(Network.metres(from.lat, from.lon, to.lat, to.lon), speed);
        if (walk <= 1800 || (journeys.isEmpty() && walk <= 7200)) {
            int dep = byArrival ? t - walk : t;
            journeys.add(walkJourney(from, to, day, when, dep, walk));
        }
        if (r.list("direct_path_mode[]").contains("ridesharing")) {
            journeys.add(ridesharingJourney(from, to, day, when, byArrival ? t - 3600 : t));
        }
        Map<String, Object> out = o("journeys", journeys, "disruptions", disruptions, "context", context(r),
                "tickets", List.of(), "links", List.of());
        if (journeys.isEmpty()) {
            out.put("error", o("id", "no_solution", "message", "no solution found for this journey"));
        }
        return out;
    }

    Map<String, Object> journey(Plan p, End from, End to, LocalDate day, LocalDateTime when, String type,
            List<Object> disruptions, LocalDateTime now) {
        List<Object> sections = new ArrayList<>();
        int walking = p.access + p.egress;
        double walked = 0;
        double co2 = 0;
        Leg first = p.legs.get(0);
        Leg last = p.legs.get(p.legs.size() - 1);
        if (!from.own.contains(first.from)) {
            walked += Network.metres(from.lat, from.lon, first.from.lat, first.from.lon);
            sections.add(walkSection("street_network", from.place, place(first.from, 0), day, p.dep, first.dep,
                    from.lat, from.lon, first.from.lat, first.from.lon));
        }
        for (Leg leg : p.legs) {
            if (leg.route == null) {
                walking += leg.arr - leg.dep;
                walked += Network.metres(leg.from.lat, leg.from.lon, leg.to.lat, leg.to.lon);
                sections.add(walkSection("transfer", place(leg.from, 0), place(leg.to, 0), day, leg.dep, leg.arr,
                        leg.from.lat, leg.from.lon, leg.to.lat, leg.to.lon));
                continue;
            }
            Route route = leg.route;
            List<Object> stopTimes = new ArrayList<>();
            List<Object> shape = new ArrayList<>();
            double length = 0;
            for (int i = leg.board; i <= leg.alight; i++) {
                StopPoint sp = route.stops.get(i);
                String at = at(day, leg.tripStart + route.run[i]);
                // Every stop time is the planned timetable time, copied into both the realtime and
                // base fields, with data_freshness fixed at base_schedule; the public API can
                // instead give realtime times that differ from the base ones when it has live
                // data.
                stopTimes.add(o("stop_point", stopPoint(sp, false), "departure_date_time", at, "arrival_date_time", at,
                        "base_departure_date_time", at, "base_arrival_date_time", at, "additional_informations", List.of(),
                        "links", List.of(), "data_freshness", "base_schedule"));
                shape.add(Arrays.asList(sp.lon, sp.lat));
                if (i > leg.board) {
                    StopPoint prev = route.stops.get(i - 1);
                    length += Network.metres(prev.lat, prev.lon, sp.lat, sp.lon);
                }
            }
            double legCo2 = length / 1000 * co2Rate(route.line);
            co2 += legCo2;
            List<Object> disruptionLinks = new ArrayList<>();
            for (JsonObject d : lineDisruptions(route.line, now, null)) {
                disruptionLinks.add(link("disruption", d.get("id").getAsString()));
                if (disruptions.stream().noneMatch(x -> ((Map<?, ?>) x).get("id").equals(d.get("id").getAsString()))) {
                    disruptions.add(disruption(d, now));
                }
            }
            Line line = route.line;
            sections.add(o("id", "section_" + sections.size(), "type", "public_transport", "duration", leg.arr - leg.dep,
                    "departure_date_time", at(day, leg.dep), "arrival_date_time", at(day, leg.arr),
                    "base_departure_date_time", at(day, leg.dep), "base_arrival_date_time", at(day, leg.arr),
                    "data_freshness", "base_schedule", "from", place(leg.from, 0), "to", place(leg.to, 0),
                    "co2_emission", o("value", legCo2, "unit", "gEC"), "additional_informations", List.of(),
                    "display_informations", o("direction", route.terminus().name, "headsign", route.name,
                            "commercial_mode", line.mode, "network", network().get("name"), "label", line.code,
                            "color", line.data.get("color").getAsString(), "code", line.code, "name", line.name,
                            "text_color", line.data.get("text_color").getAsString(), "physical_mode", line.mode,
                            "trip_short_name", vehicleJourneyId(route, leg.tripStart), "description", "",
                            "equipments", List.of(), "headsigns", List.of(route.name), "links", disruptionLinks),
                    "links", Arrays.asList(link("line", line.id), link("route", route.id),
                            link("physical_mode", Network.physicalMode(line)), link("commercial_mode", Network.commercialMode(line)),
                            link("network", net.networkId()), link("vehicle_journey", vehicleJourneyId(route, leg.tripStart))),
                    "stop_date_times", stopTimes,
                    "geojson", o("type", "LineString", "coordinates", shape, "properties", List.of(o("length", (int) length)))));
        }
        if (!to.own.contains(last.to)) {
            walked += Network.metres(last.to.lat, last.to.lon, to.lat, to.lon);
            sections.add(walkSection("street_network", place(last.to, 0), to.place, day, p.arr - p.egress, p.arr,
                    last.to.lat, last.to.lon, to.lat, to.lon));
        }
        // The fare is always reported as not found, and the response's tickets list is always
        // empty; the public API fills both when its fare data covers the journey.
        return o("duration", p.arr - p.dep, "nb_transfers", p.trips - 1, "type", type, "status", "", "tags", List.of(),
                "co2_emission", o("value", co2, "unit", "gEC"), "fare", o("found", false, "links", List.of()),
                "departure_date_time", at(day, p.dep), "arrival_date_time", at(day, p.arr),
                "requested_date_time", when.format(API_TIME), "from", from.place, "to", to.place,
                "durations", durations(p.arr - p.dep, walking), "distances", distances((int) walked),
                "calendars", List.of(), "sections", sections, "links", List.of());
    }

    Map<String, Object> walkJourney(End from, End to, LocalDate day, LocalDateTime when, int dep, int walk) {
        int metres = (int) Network.metres(from.lat, from.lon, to.lat, to.lon);
        return o("duration", walk, "nb_transfers", 0, "type", "non_pt_walk", "status", "", "tags", List.of("walking", "non_pt"),
                "co2_emission", o("value", 0.0, "unit", "gEC"), "fare", o("found", false, "links", List.of()),
                "departure_date_time", at(day, dep), "arrival_date_time", at(day, dep + walk),
                "requested_date_time", when.format(API_TIME), "from", from.place, "to", to.place,
                "durations", durations(walk, walk), "distances", distances(metres), "calendars", List.of(),
                "sections", List.of(walkSection("street_network", from.place, to.place, day, dep, dep + walk,
                        from.lat, from.lon, to.lat, to.lon)), "links", List.of());
    }

    /**
     * The ridesharing direct path: a journey tagged ridesharing whose one street-network section
     * holds a ridesharing journey an offer of the data's drivers, door to door.
     */
    Map<String, Object> ridesharingJourney(End from, End to, LocalDate day, LocalDateTime when, int t) {
        JsonObject ridesharing = net.data.getAsJsonObject("ridesharing");
        int metres = (int) Network.metres(from.lat, from.lon, to.lat, to.lon);
        int drive = Math.max(60, (int) (metres / 13.9));
        List<Object> offers = new ArrayList<>();
        int first = Integer.MAX_VALUE;
        int last = 0;
        for (JsonElement e : ridesharing.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            int dep = t + d.get("leaves_after").getAsInt() * 60;
            first = Math.min(first, dep);
            last = Math.max(last, dep + drive);
            Map<String, Object> section = o("id", "ridesharing_" + d.get("alias").getAsString(), "type", "ridesharing", "mode", "car",
                    "duration", drive, "departure_date_time", at(day, dep), "arrival_date_time", at(day, dep + drive),
                    "from", from.place, "to", to.place, "co2_emission", o("value", 0.0, "unit", "gEC"),
                    "links", List.of(o("type", "ridesharing_ad", "href", ridesharing.get("ad").getAsString() + d.get("alias").getAsString().toLowerCase(),
                            "rel", "ridesharing_ad", "templated", false)),
                    "ridesharing_informations", o("operator", ridesharing.get("network").getAsString(), "network", ridesharing.get("network").getAsString(),
                            "driver", o("alias", d.get("alias").getAsString(), "gender", d.get("gender").getAsString(), "image", "",
                                    "rating", o("value", d.get("rating").getAsDouble(), "count", d.get("reviews").getAsInt(), "scale_min", 0.0, "scale_max", 5.0)),
                            "seats", o("available", d.get("seats").getAsInt(), "total", 4)));
            offers.add(o("duration", drive, "nb_transfers", 0, "type", "ridesharing", "tags", List.of("ridesharing"),
                    "co2_emission", o("value", 0.0, "unit", "gEC"),
                    "fare", o("found", true, "total", o("value", d.get("price").getAsString(), "currency", "centime"), "links", List.of()),
                    "departure_date_time", at(day, dep), "arrival_date_time", at(day, dep + drive), "from", from.place, "to", to.place,
                    "sections", List.of(section)));
        }
        Map<String, Object> street = o("id", "street_network_ridesharing", "type", "street_network", "mode", "ridesharing", "duration", drive,
                "departure_date_time", at(day, first), "arrival_date_time", at(day, first + drive),
                "base_departure_date_time", at(day, first), "base_arrival_date_time", at(day, first + drive),
                "from", from.place, "to", to.place, "co2_emission", o("value", 0.0, "unit", "gEC"), "links", List.of(),
                "ridesharing_journeys", offers,
                "geojson", o("type", "LineString", "coordinates", Arrays.asList(Arrays.asList(from.lon, from.lat), Arrays.asList(to.lon, to.lat)),
                        "properties", List.of(o("length", metres))));
        return o("duration", drive, "nb_transfers", 0, "type", "ridesharing", "status", "", "tags", List.of("ridesharing", "non_pt"),
                "co2_emission", o("value", 0.0, "unit", "gEC"), "fare", o("found", false, "links", List.of()),
                "departure_date_time", at(day, first), "arrival_date_time", at(day, first + drive),
                "requested_date_time", when.format(API_TIME), "from", from.place, "to", to.place,
                "durations", durations(drive, 0), "distances", distances(0), "calendars", List.of(), "sections", List.of(street), "links", List.of());
    }

    Map<String, Object> walkSection(String type, Object from, Object to, LocalDate day, int dep, int arr,
            double lat1, double lon1, double lat2, double lon2) {
        int length = (int) Network.metres(lat1, lon1, lat2, lon2);
        Map<String, Object> s = o("id", type + "_" + dep, "type", type, "mode", "walking", "duration", arr - dep,
                "departure_date_time", at(day, dep), "arrival_date_time", at(day, arr),
                "base_departure_date_time", at(day, dep), "base_arrival_date_time", at(day, arr),
                "from", from, "to", to, "co2_emission", o("value", 0.0, "unit", "gEC"), "links", List.of(),
                "path", List.of(o("length", length, "name", "", "duration", arr - dep, "direction", 0)),
                "geojson", o("type", "LineString", "coordinates", Arrays.asList(Arrays.asList(lon1, lat1), Arrays.asList(lon2, lat2)),
                        "properties", List.of(o("length", length))));
        if (type.equals("transfer")) {
            s.put("transfer_type", "walking");
        }
        return s;
    }

    static Map<String, Object> durations(int total, int walking) {
        return o("total", total, "walking", walking, "bike", 0, "car", 0, "ridesharing", 0, "taxi", 0);
    }

    static Map<String, Object> distances(int walking) {
        return o("walking", walking, "bike", 0, "car", 0, "ridesharing", 0, "taxi", 0);
    }

    /** Grams of CO2 equivalent per passenger kilometre of a line's mode. */
    static double co2Rate(Line line) {
        switch (line.mode) {
            case "Bus": return 113;
            case "Train": return 6;
            default: return 4;
        }
    }

    static String at(LocalDate day, int seconds) {
        return day.atStartOfDay().plusSeconds(seconds).format(API_TIME);
    }

    static String hms(int seconds) {
        return LocalTime.ofSecondOfDay(seconds % Network.DAY).format(DateTimeFormatter.ofPattern("HHmmss"));
    }

    static String vehicleJourneyId(Route route, int tripStart) {
        return "vehicle_journey:" + route.id.substring("route:".length()) + ":" + (tripStart / 60);
    }

    // ---- places and objects ----

    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** Quality of a name for the query: every word of q starts a word of the name; 0 when not. */
    static int match(String name, String q) {
        String n = fold(name);
        String query = fold(q).trim();
        for (String word : query.split("[\\s,-]+")) {
            if (!(" " + n.replaceAll("[\\s,-]+", " ")).contains(" " + word)) {
                return 0;
            }
        }
        return n.equals(query) ? 100 : n.startsWith(query) ? 90 : 70;
    }

    /** The type[] values asked for, the defaults when none; a type outside defaults and extra is a bad request. */
    static List<String> types(Request r, List<String> defaults, String extra) {
        for (String type : r.list("type[]")) {
            if (!defaults.contains(type) && !type.equals(extra)) {
                throw new ApiError(400, "bad_request", "invalid type[]: " + type);
            }
        }
        return r.list("type[]").isEmpty() ? defaults : r.list("type[]");
    }

    String requiredQ(Request r) {
        String q = r.str("q");
        if (q == null || q.isBlank()) {
            throw new ApiError(400, "bad_request", "parameter q is required");
        }
        return q;
    }

    Object places(Request r) {
        String q = requiredQ(r);
        List<String> types = types(r, Arrays.asList("stop_area", "address", "poi", "administrative_region"), "stop_point");
        List<Object> candidates = new ArrayList<>();
        if (types.contains("stop_area")) {
            candidates.addAll(net.areas.values());
        }
        if (types.contains("stop_point")) {
            candidates.addAll(net.stopPoints.values());
        }
        if (types.contains("address")) {
            candidates.addAll(net.addresses.values());
        }
        if (types.contains("poi")) {
            candidates.addAll(net.pois.values());
        }
        if (types.contains("administrative_region")) {
            candidates.add(net.data.getAsJsonObject("admin"));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object c : candidates) {
            Map<String, Object> place = place(c, 0);
            int quality = match((String) ((Map<?, ?>) place.get(place.get("embedded_type"))).get("name"), q);
            if (quality > 0) {
                place.put("quality", quality);
                found.add(place);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> m) -> -(Integer) m.get("quality")));
        int count = Math.max(0, r.integer("count", 10));
        return o("places", found.subList(0, Math.min(count, found.size())), "context", context(r),
                "disruptions", List.of(), "feed_publishers", List.of(), "links", List.of());
    }

    Object ptObjects(Request r) {
        String q = requiredQ(r);
        List<String> types = types(r, Arrays.asList("network", "commercial_mode", "line", "route", "stop_area"), "stop_point");
        List<Map<String, Object>> found = new ArrayList<>();
        if (types.contains("network")) {
            found.add(o("id", net.networkId(), "name", network().get("name"), "embedded_type", "network", "network", network()));
        }
        if (types.contains("commercial_mode")) {
            for (Line line : net.lines.values()) {
                Map<String, Object> mode = commercialModeJson(line);
                if (found.stream().noneMatch(m -> m.get("id").equals(mode.get("id")))) {
                    found.add(o("id", mode.get("id"), "name", mode.get("name"), "embedded_type", "commercial_mode", "commercial_mode", mode));
                }
            }
        }
        for (Line line : types.contains("line") ? net.lines.values() : List.<Line>of()) {
            found.add(ptObject(line, r.now));
        }
        for (Route route : types.contains("route") ? net.routes.values() : List.<Route>of()) {
            found.add(o("id", route.id, "name", route.line.code + " " + route.line.name + " (" + route.name + ")",
                    "embedded_type", "route", "route", route(route, true)));
        }
        for (Area area : types.contains("stop_area") ? net.areas.values() : List.<Area>of()) {
            found.add(place(area, 0));
        }
        for (StopPoint sp : types.contains("stop_point") ? net.stopPoints.values() : List.<StopPoint>of()) {
            found.add(place(sp, 0));
        }
        List<Object> kept = new ArrayList<>();
        for (Map<String, Object> m : found) {
            int quality = Math.max(match((String) m.get("name"), q),
                    m.get("line") != null ? match(((Map<?, ?>) m.get("line")).get("code").toString(), q) : 0);
            if (quality > 0 && r.keeps(find((String) m.get("id")))) {
                m.put("quality", quality);
                kept.add(m);
            }
        }
        kept.sort(Comparator.comparing(m -> -(Integer) ((Map<?, ?>) m).get("quality")));
        int count = Math.max(0, r.integer("count", 10));
        return o("pt_objects", kept.subList(0, Math.min(count, kept.size())), "context", context(r),
                "disruptions", List.of(), "feed_publishers", List.of(), "links", List.of());
    }

    Object placesNearby(Request r) {
        double[] c = r.center();
        List<String> types = types(r, Arrays.asList("stop_area", "stop_point", "poi"), "address");
        int distance = r.integer("distance", 500);
        List<Object> candidates = new ArrayList<>();
        if (types.contains("stop_area")) {
            candidates.addAll(net.areas.values());
        }
        if (types.contains("stop_point")) {
            candidates.addAll(net.stopPoints.values());
        }
        if (types.contains("poi")) {
            candidates.addAll(net.pois.values());
        }
        if (types.contains("address")) {
            candidates.addAll(net.addresses.values());
        }
        List<Map<String, Object>> found = new ArrayList<>();
        Request unscoped = new Request(r.q);
        for (Object o : candidates) {
            double[] p = position(o);
            int d = (int) Math.round(Network.metres(c[0], c[1], p[0], p[1]));
            if (d <= distance && unscoped.keeps(o)) {
                Map<String, Object> place = place(o, 0);
                place.put("distance", String.valueOf(d));
                found.add(place);
            }
        }
        found.sort(Comparator.comparing(m -> Integer.parseInt((String) m.get("distance"))));
        return page(r, "places_nearby", found, 25);
    }

    Object pois(Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        boolean near = r.coord != null || !r.scope.isEmpty();
        Request unscoped = new Request(r.q);
        double[] c = near ? r.center() : null;
        for (JsonObject p : net.pois.values()) {
            int d = near ? (int) Math.round(Network.metres(c[0], c[1], p.get("lat").getAsDouble(), p.get("lon").getAsDouble())) : 0;
            if (d <= r.integer("distance", 500) && unscoped.keeps(p)) {
                Map<String, Object> poi = poi(p);
                poi.put("distance", d);
                found.add(poi);
            }
        }
        found.sort(Comparator.comparing(m -> (Integer) m.get("distance")));
        return page(r, "pois", found, 25);
    }

    Object freeFloatings(Request r) {
        double[] c = r.center();
        int distance = r.integer("distance", 500);
        List<String> types = r.list("type[]");
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject f : net.freeFloatings.values()) {
            double lat = f.get("lat").getAsDouble();
            double lon = f.get("lon").getAsDouble();
            int d = (int) Math.round(Network.metres(c[0], c[1], lat, lon));
            String type = f.get("type").getAsString().toUpperCase(java.util.Locale.ROOT);
            if (d <= distance && (types.isEmpty() || types.stream().anyMatch(type::equalsIgnoreCase))) {
                found.add(o("id", f.get("id").getAsString(), "public_id", f.get("public_id").getAsString(),
                        "provider_name", f.get("provider_name").getAsString(), "type", type,
                        "propulsion", f.get("propulsion").getAsString(), "battery", f.get("battery").getAsInt(),
                        "distance", d, "deeplink", "", "coord", coord(lat, lon)));
            }
        }
        found.sort(Comparator.comparing(m -> (Integer) m.get("distance")));
        Map<String, Object> out = page(r, "free_floatings", found, 25);
        out.put("warnings", List.of());
        return out;
    }

    // ---- times and reports ----

    Object terminusSchedules(Request r) {
        LocalDateTime from = r.time("from_datetime", r.now);
        LocalDateTime until = r.time("until_datetime", from.plusSeconds(r.integer("duration", 86400)));
        int items = r.integer("items_per_schedule", r.integer("max_date_times", 10));
        int t = from.toLocalTime().toSecondOfDay();
        int end = t + (int) Math.min(Network.DAY, Math.max(0, ChronoUnit.SECONDS.between(from, until)));
        LocalDate day = from.toLocalDate();
        List<Object> schedules = new ArrayList<>();
        for (Route route : net.routes.values()) {
            for (int i = 0; i < route.stops.size() - 1; i++) {
                StopPoint sp = route.stops.get(i);
                if (!r.keeps(sp) || !r.keeps(route)) {
                    continue;
                }
                List<Object> times = new ArrayList<>();
                for (int s = route.nextTrip(i, t); s >= 0 && s + route.run[i] <= end && times.size() < items; s = route.nextTrip(i, s + route.run[i] + 1)) {
                    times.add(dateTime(at(day, s + route.run[i])));
                }
                Line line = route.line;
                schedules.add(o("stop_point", stopPoint(sp, false), "route", route(route, true),
                        "display_informations", o("direction", route.terminus().name, "headsign", route.name,
                                "label", line.code, "code", line.code, "name", line.name, "color", line.data.get("color").getAsString(),
                                "text_color", line.data.get("text_color").getAsString(), "network", network().get("name"),
                                "commercial_mode", line.mode, "links", List.of()),
                        "date_times", times, "links", List.of(),
                        "first_datetime", dateTime(at(day, route.first + route.run[i])),
                        "last_datetime", dateTime(at(day, route.last + route.run[i]))));
            }
        }
        return page(r, "terminus_schedules", schedules, 10);
    }

    static Map<String, Object> dateTime(String at) {
        return o("date_time", at, "base_date_time", at, "data_freshness", "base_schedule", "additional_informations", List.of(),
                "links", List.of(), "occupancy", "");
    }

    /** The disruptions of a line whose periods reach into [since, until] (until null: no end). */
    List<JsonObject> lineDisruptions(Line line, LocalDateTime since, LocalDateTime until) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : net.disruptions.values()) {
            boolean onLine = false;
            for (JsonElement l : d.getAsJsonArray("lines")) {
                onLine |= l.getAsString().equals(line.id);
            }
            for (JsonElement p : d.getAsJsonArray("periods")) {
                LocalDateTime begin = LocalDateTime.parse(p.getAsJsonArray().get(0).getAsString(), API_TIME);
                LocalDateTime end = LocalDateTime.parse(p.getAsJsonArray().get(1).getAsString(), API_TIME);
                if (onLine && !end.isBefore(since) && (until == null || !begin.isAfter(until)) && !out.contains(d)) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    Object lineReports(Request r) {
        LocalDateTime since = r.time("since", r.now);
        LocalDateTime until = r.str("until") == null ? null : r.time("until", null);
        List<Object> reports = new ArrayList<>();
        List<Object> disruptions = new ArrayList<>();
        for (Line line : net.lines.values()) {
            List<JsonObject> ds = r.keeps(line) ? lineDisruptions(line, since, until) : List.of();
            if (ds.isEmpty()) {
                continue;
            }
            reports.add(o("line", line(line, since), "pt_objects", List.of(ptObject(line, since))));
            for (JsonObject d : ds) {
                Map<String, Object> json = disruption(d, r.now);
                if (!disruptions.contains(json)) {
                    disruptions.add(json);
                }
            }
        }
        Map<String, Object> out = page(r, "line_reports", reports, 25);
        out.put("disruptions", disruptions);
        out.put("warnings", List.of());
        return out;
    }

    Map<String, Object> disruption(JsonObject d, LocalDateTime now) {
        List<Object> periods = new ArrayList<>();
        String status = "past";
        for (JsonElement p : d.getAsJsonArray("periods")) {
            String begin = p.getAsJsonArray().get(0).getAsString();
            String end = p.getAsJsonArray().get(1).getAsString();
            periods.add(o("begin", begin, "end", end));
            String at = now.format(API_TIME);
            if (at.compareTo(begin) >= 0 && at.compareTo(end) <= 0) {
                status = "active";
            } else if (at.compareTo(begin) < 0 && !status.equals("active")) {
                status = "future";
            }
        }
        List<Object> impacted = new ArrayList<>();
        for (JsonElement l : d.getAsJsonArray("lines")) {
            Line line = net.lines.get(l.getAsString());
            impacted.add(o("pt_object", o("id", line.id, "name", line.name, "embedded_type", "line", "quality", 0,
                    "line", o("id", line.id, "name", line.name, "code", line.code)), "impacted_stops", List.of()));
        }
        String id = d.get("id").getAsString();
        return o("id", id, "disruption_id", id, "impact_id", id, "uri", id, "disruption_uri", id,
                "contributor", net.region, "cause", d.get("cause").getAsString(), "category", "", "status", status,
                "updated_at", d.get("updated_at").getAsString(), "application_periods", periods,
                "application_patterns", List.of(), "tags", List.of(), "properties", List.of(),
                "severity", o("name", d.get("severity").getAsString(), "effect", d.get("effect").getAsString(),
                        "color", d.get("color").getAsString(), "priority", d.get("priority").getAsInt()),
                "messages", Arrays.asList(
                        o("text", d.get("title").getAsString(), "channel", channel("title")),
                        o("text", d.get("text").getAsString(), "channel", channel("mobile", "web"))),
                "impacted_objects", impacted);
    }

    static Map<String, Object> channel(String... types) {
        return o("id", "channel:" + types[0], "name", types[0], "content_type", "text/plain", "types", Arrays.asList(types));
    }

    Object vehiclePositions(Request r) {
        int t = r.now.toLocalTime().toSecondOfDay();
        List<Object> positions = new ArrayList<>();
        for (Line line : net.lines.values()) {
            if (!r.keeps(line)) {
                continue;
            }
            List<Object> vehicles = new ArrayList<>();
            for (Route route : line.routes) {
                int lastRun = route.run[route.run.length - 1];
                for (int s = route.nextTrip(0, t - lastRun); s >= 0 && s <= t; s = route.nextTrip(0, s + 1)) {
                    int i = 0;
                    while (i < route.run.length - 2 && s + route.run[i + 1] <= t) {
                        i++;
                    }
                    StopPoint a = route.stops.get(i);
                    StopPoint b = route.stops.get(i + 1);
                    double f = Math.min(1, (t - s - route.run[i]) / (double) (route.run[i + 1] - route.run[i]));
                    double metres = Network.metres(a.lat, a.lon, b.lat, b.lon);
                    double bearing = Math.toDegrees(Math.atan2((b.lon - a.lon) * Math.cos(Math.toRadians(a.lat)), b.lat - a.lat));
                    vehicles.add(o("vehicle_journey", o("id", vehicleJourneyId(route, s), "name", line.code, "headsign", route.name,
                                    "start_time", hms(s), "end_time", hms(s + lastRun)),
                            "coord", coord(a.lat + f * (b.lat - a.lat), a.lon + f * (b.lon - a.lon)),
                            "bearing", (int) Math.round((bearing + 360) % 360),
                            "speed", (int) Math.round(metres / (route.run[i + 1] - route.run[i]) * 3.6),
                            "data_freshness", "base_schedule", "occupancy", "", "feed_created_at", r.now.format(API_TIME)));
                }
            }
            positions.add(o("line", line(line, r.now), "vehicle_journey_positions", vehicles));
        }
        return page(r, "vehicle_positions", positions, 25);
    }

    // ---- JSON of the data's objects ----

    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> coord(double lat, double lon) {
        return o("lon", String.valueOf(Math.round(lon * 1e6) / 1e6), "lat", String.valueOf(Math.round(lat * 1e6) / 1e6));
    }

    static Map<String, Object> link(String type, String id) {
        return o("type", type, "id", id, "rel", type + "s", "internal", true, "templated", false);
    }

    Map<String, Object> admin() {
        JsonObject a = net.data.getAsJsonObject("admin");
        Area center = net.areas.values().iterator().next();
        return o("id", a.get("id").getAsString(), "name", a.get("name").getAsString(),
                "label", a.get("name").getAsString() + " (" + a.get("zip_code").getAsString() + ")",
                "zip_code", a.get("zip_code").getAsString(), "level", a.get("level").getAsInt(), "insee", "",
                "coord", coord(center.lat, center.lon));
    }

    Map<String, Object> network() {
        JsonObject n = net.data.getAsJsonObject("network");
        return o("id", n.get("id").getAsString(), "name", n.get("name").getAsString(), "links", List.of(), "codes", List.of());
    }

    static Map<String, Object> physicalModeJson(Line line) {
        return o("id", Network.physicalMode(line), "name", line.mode);
    }

    static Map<String, Object> commercialModeJson(Line line) {
        return o("id", Network.commercialMode(line), "name", line.mode);
    }

    Map<String, Object> line(Line line, LocalDateTime now) {
        List<Object> links = new ArrayList<>();
        for (JsonObject d : lineDisruptions(line, now, null)) {
            links.add(link("disruption", d.get("id").getAsString()));
        }
        List<Object> routes = new ArrayList<>();
        List<Object> shapes = new ArrayList<>();
        int opening = Network.DAY;
        int closing = 0;
        for (Route route : line.routes) {
            routes.add(o("id", route.id, "name", route.name, "direction_type", route.forward ? "forward" : "backward"));
            List<Object> shape = new ArrayList<>();
            for (StopPoint sp : route.stops) {
                shape.add(Arrays.asList(sp.lon, sp.lat));
            }
            shapes.add(shape);
            opening = Math.min(opening, route.first);
            closing = Math.max(closing, route.last + route.run[route.run.length - 1]);
        }
        return o("id", line.id, "name", line.name, "code", line.code, "color", line.data.get("color").getAsString(),
                "text_color", line.data.get("text_color").getAsString(), "commercial_mode", commercialModeJson(line),
                "physical_modes", List.of(physicalModeJson(line)), "network", network(), "routes", routes,
                "opening_time", hms(opening), "closing_time", hms(closing),
                "links", links, "codes", List.of(), "comments", List.of(), "properties", List.of(), "line_groups", List.of(),
                "geojson", o("type", "MultiLineString", "coordinates", shapes));
    }

    Map<String, Object> ptObject(Line line, LocalDateTime now) {
        return o("id", line.id, "name", line.mode + " " + line.code + " " + line.name, "embedded_type", "line",
                "quality", 0, "line", line(line, now));
    }

    Map<String, Object> route(Route route, boolean withLine) {
        List<Object> shape = new ArrayList<>();
        for (StopPoint sp : route.stops) {
            shape.add(Arrays.asList(sp.lon, sp.lat));
        }
        Map<String, Object> json = o("id", route.id, "name", route.name, "direction_type", route.forward ? "forward" : "backward",
                "direction", place(route.terminus(), 0), "physical_modes", List.of(physicalModeJson(route.line)),
                "links", List.of(), "codes", List.of(), "comments", List.of(),
                "geojson", o("type", "MultiLineString", "coordinates", List.of(shape)));
        if (withLine) {
            json.put("line", line(route.line, LocalDateTime.now(ZoneId.of(net.timezone))));
        }
        return json;
    }

    List<Line> linesAt(List<StopPoint> stopPoints) {
        List<Line> out = new ArrayList<>();
        for (StopPoint sp : stopPoints) {
            for (Route r : sp.routes) {
                if (!out.contains(r.line)) {
                    out.add(r.line);
                }
            }
        }
        return out;
    }

    Map<String, Object> stopArea(Area area, boolean withLines) {
        List<Line> lines = linesAt(area.stopPoints);
        List<Object> physical = new ArrayList<>();
        List<Object> commercial = new ArrayList<>();
        List<Object> lineJson = new ArrayList<>();
        for (Line line : lines) {
            physical.add(physicalModeJson(line));
            commercial.add(commercialModeJson(line));
            lineJson.add(line(line, LocalDateTime.now(ZoneId.of(net.timezone))));
        }
        Map<String, Object> json = o("id", area.id, "name", area.name, "label", area.name + " (" + admin().get("name") + ")",
                "coord", coord(area.lat, area.lon), "timezone", net.timezone, "links", List.of(), "codes", List.of(),
                "comments", List.of(), "administrative_regions", List.of(admin()),
                "physical_modes", physical, "commercial_modes", commercial);
        if (withLines) {
            json.put("lines", lineJson);
        }
        return json;
    }

    Map<String, Object> stopPoint(StopPoint sp, boolean withLines) {
        List<Object> physical = new ArrayList<>();
        List<Object> commercial = new ArrayList<>();
        List<Object> lines = new ArrayList<>();
        for (Line line : linesAt(List.of(sp))) {
            physical.add(physicalModeJson(line));
            commercial.add(commercialModeJson(line));
            lines.add(line(line, LocalDateTime.now(ZoneId.of(net.timezone))));
        }
        Map<String, Object> json = o("id", sp.id, "name", sp.name, "label", sp.name + " (" + admin().get("name") + ")",
                "coord", coord(sp.lat, sp.lon), "equipments", List.of(), "links", List.of(), "codes", List.of(),
                "comments", List.of(), "administrative_regions", List.of(admin()), "stop_area", stopArea(sp.area, false),
                "physical_modes", physical, "commercial_modes", commercial);
        json.put("lines", withLines ? lines : List.of());
        return json;
    }

    Map<String, Object> address(JsonObject a) {
        String name = a.get("house_number").getAsString() + " " + a.get("name").getAsString();
        double lat = a.get("lat").getAsDouble();
        double lon = a.get("lon").getAsDouble();
        return o("id", a.get("id").getAsString(), "name", name, "house_number", a.get("house_number").getAsString(),
                "label", name + " (" + admin().get("name") + ")", "coord", coord(lat, lon), "administrative_regions", List.of(admin()));
    }

    Map<String, Object> poi(JsonObject p) {
        double lat = p.get("lat").getAsDouble();
        double lon = p.get("lon").getAsDouble();
        String name = p.get("name").getAsString();
        Map<String, Object> json = o("id", p.get("id").getAsString(), "name", name, "label", name + " (" + admin().get("name") + ")",
                "coord", coord(lat, lon), "links", List.of(), "administrative_regions", List.of(admin()),
                "poi_type", o("id", p.get("type").getAsString(), "name", p.get("type_name").getAsString()),
                "properties", p.has("properties") ? p.get("properties") : o(),
                "address", o("id", lon + ";" + lat, "name", name, "label", name + " (" + admin().get("name") + ")",
                        "coord", coord(lat, lon), "administrative_regions", List.of(admin())));
        if (p.has("stands")) {
            json.put("stands", p.get("stands"));
        }
        if (p.has("car_park")) {
            JsonObject carPark = p.getAsJsonObject("car_park").deepCopy();
            carPark.addProperty("availability", true);
            json.put("car_park", carPark);
        }
        return json;
    }

    /** A place (places, places_nearby, journeys' ends) holding the object under its embedded type. */
    Map<String, Object> place(Object o, int quality) {
        String type;
        Map<String, Object> json;
        if (o instanceof Area) {
            type = "stop_area";
            json = stopArea((Area) o, true);
        } else if (o instanceof StopPoint) {
            type = "stop_point";
            json = stopPoint((StopPoint) o, true);
        } else if (net.pois.containsValue(o)) {
            type = "poi";
            json = poi((JsonObject) o);
        } else if (net.addresses.containsValue(o)) {
            type = "address";
            json = address((JsonObject) o);
        } else {
            type = "administrative_region";
            json = admin();
        }
        Map<String, Object> place = o("id", json.get("id"), "name", o instanceof Area || o instanceof StopPoint ? json.get("label") : json.get("name"),
                "embedded_type", type, "quality", quality);
        place.put(type, json);
        return place;
    }
}
