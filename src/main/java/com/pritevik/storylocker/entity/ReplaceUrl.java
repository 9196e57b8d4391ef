package com.pritevik.storylocker.entity;

import java.io.Serializable;

/**
 * The answer of getReplacedUrl.do: status 1 loads url, 0 loads the original link. Sent in a
 * Bundle, hence Serializable.
 */
public class ReplaceUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
