/*
 * Lets an admin fetch a remote resource through the server. The target URL travels as a URL-safe
 * Base64 path segment, is decoded to a string and is requested with a GET through the Apache
 * HttpClient fluent API. JSON and HTML are returned as text with an Accept header matching the
 * endpoint, and other content as bytes labelled with the media type the remote server sent. All
 * three endpoints are admin-only.
 */
package org.sellaro.fresca.server.controllers;

import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;
import static org.springframework.http.MediaType.TEXT_HTML;
import static org.springframework.http.MediaType.TEXT_HTML_VALUE;
import static org.springframework.http.MediaType.asMediaType;
import static org.springframework.util.Base64Utils.decodeFromUrlSafeString;

import java.io.IOException;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.hc.client5.http.fluent.Content;
import org.apache.hc.client5.http.fluent.Request;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.util.MimeType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ProxyController {

    /**
     * The URL is Base64 in the URL-safe alphabet, which uses - and _ in place of + and /, so it
     * fits in one path segment.
     */
    @Secured("ADMIN")
    @RequestMapping(method = RequestMethod.GET, value = "/proxy/json/{url}", produces = APPLICATION_JSON_VALUE)
    public @ResponseBody String jsonProxyGet(@PathVariable("url") String base64URL) throws IOException {
        return get(base64URL, APPLICATION_JSON);
    }

    @Secured("ADMIN")
    @RequestMapping(method = RequestMethod.GET, value = "/proxy/html/{url}", produces = TEXT_HTML_VALUE)
    public @ResponseBody String htmlProxyGet(@PathVariable("url") String base64URL, HttpServletResponse response) throws IOException {
        // The sandbox directive makes the browser treat the fetched page as a unique origin with
        // scripts and forms disabled, so proxied HTML does not run with this site's origin.
        response.setHeader("Content-Security-Policy", "sandbox");
        return get(base64URL, TEXT_HTML);
    }

    @Secured("ADMIN")
    @RequestMapping(method = RequestMethod.GET, value = "/proxy/binary/{url}")
    public @ResponseBody ResponseEntity<byte[]> binaryProxyGet(@PathVariable("url") String base64URL) throws IOException {
        // returnContent throws when the remote status is 300 or above, so a failed fetch comes out
        // as an exception rather than as a body.
        Content content = Request.get(new String(decodeFromUrlSafeString(base64URL))).execute().returnContent();
        // The content type is copied from the remote response, so the browser reads the bytes as
        // the remote server labelled them. The same sandbox header as for HTML is applied.
        return ResponseEntity.ok()
                .header("Content-Security-Policy", "sandbox")
                .contentType(asMediaType(MimeType.valueOf(content.getType().getMimeType())))
                .body(content.asBytes());
    }

    /**
     * Decodes the segment, sends a GET with the given Accept type and reads the body as a string.
     * new String decodes the URL bytes with the platform default charset.
     */
    private String get(String base64URL, MediaType mediaType) throws IOException {
        return Request
                .get(new String(decodeFromUrlSafeString(base64URL)))
                .addHeader("Accept", mediaType.toString())
                .execute().returnContent().asString();
    }
}
