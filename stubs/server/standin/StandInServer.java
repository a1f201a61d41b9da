package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tracking backend, which cannot be had here: an HTTP/JSON server on loopback
 * that answers the app's calls from the data in stubs/server/data.json. Each call is a POST of a
 * JSON body to /<call name>; the credentials in it are AES1-encrypted and checked on every call.
 * Not part of the app: tests start it in-process. Run alone: see README.md.
 */
public class StandInServer {

    /** One server call: answers a request of a logged-in user (null for calls without credentials). */
    interface Call {
        Object answer(JSONObject request, Fleet.User user) throws Exception;
    }

    final Fleet fleet;
    final HttpServer http;
    final Map<String, Call> calls = new HashMap<>();
    final Map<String, Call> openCalls = new HashMap<>();

    public StandInServer(int port, String dataFile) throws Exception {
        fleet = Fleet.load(dataFile);
        openCalls.put("Login", this::login);
        DeviceCalls.register(this);
        ManagerCalls.register(this);
        PanelCalls.register(this);
        SettingCalls.register(this);
        HomeCalls.register(this);
        ReportCalls.register(this);
        MapCalls.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    Object login(JSONObject request, Fleet.User nobody) throws Exception {
        Fleet.User user = fleet.authenticate(request);
        JSONObject reply = new JSONObject();
        if (user == null) {
            return reply.put("Status", "Failed").put("Message", "Invalid username or password");
        }
        return reply.put("Status", "Success").put("ID", user.id).put("UserName", user.username);
    }

    void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String reply;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            Call open = openCalls.get(name);
            Call call = calls.get(name);
            Fleet.User user = call == null ? null : fleet.authenticate(request);
            if (open != null) {
                reply = String.valueOf(open.answer(request, null));
            } else if (call == null) {
                status = 404;
                reply = "no such call: " + name;
            } else if (user == null) {
                status = 401;
                reply = "wrong credentials";
            } else {
                synchronized (fleet) {
                    reply = String.valueOf(call.answer(request, user));
                }
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Stand-in tracking server on http://localhost:" + server.port() + "/");
    }
}
