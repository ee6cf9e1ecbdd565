/*
 * Part of the backend stand-in: answers SOAP 1.1 calls in the one shape soapConnection sends, a
 * POST of text/xml whose body element is the method, in the namespace given, holding the request
 * JSON as its one string parameter. The reply is the method's result element holding the reply
 * JSON. A method that no area registered is an HTTP 500 fault.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SoapDispatcher implements HttpHandler {

    /**
     * Calls are matched by this pattern, not parsed as XML. The envelope prefix must be soap, and
     * the method element may carry only its xmlns. An XML parser would accept any prefix and
     * further attributes.
     */
    private static final Pattern BODY = Pattern.compile(
            "<soap:Body>\\s*<(\\w+)\\s+xmlns=\"([^\"]*)\">\\s*<json>(.*)</json>", Pattern.DOTALL);

    private final Map<String, Function<JsonObject, Object>> methods = new ConcurrentHashMap<>();

    void register(String method, Function<JsonObject, Object> handler) {
        methods.put(method, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = BODY.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !m.find()) {
            reply(exchange, 400, fault("Client", "not a SOAP call"));
            return;
        }
        String method = m.group(1);
        Function<JsonObject, Object> handler = methods.get(method);
        if (handler == null) {
            reply(exchange, 500, fault("Client", "unknown method " + method));
            return;
        }
        String result;
        try {
            String json = unescape(m.group(3));
            JsonObject request = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
            result = Json.GSON.toJson(handler.apply(request));
        } catch (RuntimeException e) {
            reply(exchange, 500, fault("Server", method + ": " + e));
            return;
        }
        reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + m.group(2) + "\"><" + method + "Result>" + escape(result)
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    private static String fault(String code, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    private static void reply(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Numeric character references stay undecoded here, unlike under an XML parser.
     */
    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
