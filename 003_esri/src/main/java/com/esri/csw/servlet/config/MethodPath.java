package com.esri.csw.servlet.config;

/**
 * A request mapping target: the servlet path to forward to and the HTTP method to use.
 */
public class MethodPath {
    private final String path;
    private final String method;

    public MethodPath(String path, String method) {
        this.path = path;
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }
}
