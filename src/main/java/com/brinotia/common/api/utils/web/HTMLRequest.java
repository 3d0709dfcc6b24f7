/*
 * Sends one HTTP request to a fixed URI and returns the response body decoded as UTF-8 text.
 * Headers collect through the chainable withHeader and must be added before get or post is called.
 * Both get and post go through send, which builds a new HttpClient on every call. That client uses
 * the same 30-second limit for connecting and for the whole request.
 */
package com.brinotia.common.api.utils.web;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP request: set headers, then send a text body with GET or POST and read the response text.
 */
public class HTMLRequest {
    private static final Duration TIMEOUT = Duration.ofSeconds(30);

    private final URI uri;
    /**
     * Keeps insertion order, so headers go out in the order they were added; adding the same name
     * again replaces its earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HTMLRequest(String url) {
        this.uri = URI.create(url);
    }

    public HTMLRequest withHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String get(String body) throws IOException, InterruptedException {
        return send("GET", body);
    }

    public String post(String body) throws IOException, InterruptedException {
        return send("POST", body);
    }

    /**
     * A null body sends no body even for POST. Any status of 400 or above becomes an IOException
     * that carries the status code and the response text.
     */
    private String send(String method, String body) throws IOException, InterruptedException {
        HttpRequest.Builder builder = HttpRequest.newBuilder(uri)
                .timeout(TIMEOUT)
                .method(method, body == null
                        ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        headers.forEach(builder::header);
        HttpResponse<String> response = HttpClient.newBuilder()
                .connectTimeout(TIMEOUT)
                .build()
                .send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        if (response.statusCode() >= 400) {
            throw new IOException("HTTP " + response.statusCode() + " from " + uri + ": " + response.body());
        }
        return response.body();
    }
}
