/*
 * Resolves a WebView request URI to a WebResourceResponse by trying path handlers in the order
 * they were added. Builder collects (prefix, handler) pairs, and build turns each pair into a
 * PathHandler that shares the builder's domain and http flag. A handler that matches but returns
 * null lets later handlers try. For example, prefix "/assets/" and the path "/assets/a.html" on
 * the configured domain make the handler receive "a.html".
 */
package webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import support.Entry;

public final class WebAssetLoader {

    private final List handlers;

    WebAssetLoader(List handlers) {
        this.handlers = handlers;
    }

    /**
     * Returns null when no handler matches or when every matching handler returns null.
     */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        Iterator iterator = handlers.iterator();
        PathHandler pathHandler;
        ResourceHandler handler;
        WebResourceResponse response;
        do
        {
            if(!iterator.hasNext())
                break;
            pathHandler = (PathHandler)iterator.next();
            handler = pathHandler.matchUri(url);
            if(handler != null)
            {
                response = handler.handle(pathHandler.stripPathPrefix(url.getPath()));
                if(response != null)
                    return response;
            }
        } while(true);
        return null;
    }

    static class PathHandler
    {

        PathHandler(String domain, String pathPrefix, boolean allowHttp, ResourceHandler handler)
        {
            // Prefixes such as "assets/" or "/assets" throw. Since build() creates these objects,
            // a bad prefix fails at build time, not in addPathHandler.
            if(pathPrefix.isEmpty() || pathPrefix.charAt(0) != '/')
                throw new IllegalArgumentException("Path should start with a slash '/'.");
            if(!pathPrefix.endsWith("/"))
                throw new IllegalArgumentException("Path should end with a slash '/'");
            authority = domain;
            this.pathPrefix = pathPrefix;
            httpAllowed = allowHttp;
            this.handler = handler;
            return;
        }

        public String stripPathPrefix(String path)
        {
            // replaceFirst treats the prefix as a regular expression and removes its first match;
            // matchUri has already checked that the path starts with the prefix.
            return path.replaceFirst(pathPrefix, "");
        }

        public ResourceHandler matchUri(Uri uri)
        {
            // http is accepted only when allowed, and any scheme other than http or https is
            // rejected.
            if(uri.getScheme().equals("http") && !httpAllowed)
                return null;
            if(!uri.getScheme().equals("http") && !uri.getScheme().equals("https"))
                return null;
            // The authority must match exactly, so a URI that carries a port differs from a domain
            // without one.
            if(!uri.getAuthority().equals(authority))
                return null;
            if(!uri.getPath().startsWith(pathPrefix))
                return null;
            else
                return handler;
        }

        final String authority;
        final String pathPrefix;
        final boolean httpAllowed;
        final ResourceHandler handler;
    }

    public static interface ResourceHandler
    {

        public abstract WebResourceResponse handle(String path);
    }

    public static final class Builder
    {

        /**
         * Only stores the pair; the prefix is validated later, when build runs.
         */
        public Builder addPathHandler(String pathPrefix, ResourceHandler handler)
        {
            handlers.add(Entry.create(pathPrefix, handler));
            return this;
        }

        public WebAssetLoader build()
        {
            List list = new ArrayList();
            for(Entry entry:(List<Entry>) handlers)
            {
                String pathPrefix = (String)entry.first;
                ResourceHandler handler = (ResourceHandler)entry.second;
                list.add(new PathHandler(domain, pathPrefix, httpAllowed, handler));
            }
            return new WebAssetLoader(list);
        }

        public Builder setDomain(String domain)
        {
            this.domain = domain;
            return this;
        }

        /**
         * Domain used by every PathHandler that build creates; it can be replaced through
         * setDomain before build.
         */
        private String domain = "appassets.androidplatform.net";
        private final List handlers = new ArrayList();
        /**
         * Left at the boolean default of false, so built handlers accept only https.
         */
        private boolean httpAllowed;
    }

}
