/*
 * xUtils loader that yields only the HTTP status code of a request. load(UriRequest) sends the
 * request and returns getResponseCode. Nothing is read from or written to the disk cache, and the
 * stream variant returns the constant 100.
 */
package com.lorvebex.sea;

import org.xutils.cache.DiskCacheEntity;
import org.xutils.http.loader.Loader;
import org.xutils.http.request.UriRequest;

import java.io.InputStream;

public class ResponseCodeLoader extends Loader<Integer> {
    @Override
    public Loader<Integer> newInstance() {
        return new ResponseCodeLoader();
    }

    public Integer load(InputStream in) {
        return 100;
    }

    @Override
    public Integer load(UriRequest urlRequest) throws Throwable {
        urlRequest.sendRequest();
        return urlRequest.getResponseCode();
    }

    @Override
    public Integer loadFromCache(DiskCacheEntity diskCacheEntity) {
        return null;
    }

    @Override
    public void save2Cache(UriRequest request) {
    }
}
