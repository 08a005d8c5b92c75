/*
 * xUtils loader that reads a response body as text in the request's charset (UTF-8 unless the
 * params give one), parses it into a JSONArray, and keeps the text in str so save2Cache can store
 * it. loadFromCache parses cached text the same way. newInstance returns a fresh loader, so str
 * belongs to a single loader instance.
 */
package com.lorvebex.sea;

import android.text.TextUtils;

import org.xutils.cache.DiskCacheEntity;
import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.loader.Loader;
import org.xutils.http.request.UriRequest;

import java.io.InputStream;

import org.json.JSONArray;

public class JsonArrayLoader extends Loader<JSONArray> {
    public String charset = "UTF-8";
    /**
     * Text of the last response read by load; it is null until then.
     */
    public String str = null;

    @Override
    public Loader<JSONArray> newInstance() {
        return new JsonArrayLoader();
    }

    @Override
    public void save2Cache(UriRequest uriRequest) {
        saveStringCache(uriRequest, this.str);
    }

    @Override
    public void setParams(RequestParams requestParams) {
        String charset;
        // Null params or an empty charset keep the current charset.
        if (requestParams == null || TextUtils.isEmpty(charset = requestParams.getCharset())) return;
        this.charset = charset;
    }

    @Override
    public JSONArray loadFromCache(DiskCacheEntity diskCacheEntity) {
        try {
            // A missing cache entry or empty cached text yields null rather than an empty array.
            if (diskCacheEntity == null) return null;
            String textContent = diskCacheEntity.getTextContent();
            if (TextUtils.isEmpty(textContent)) return null;
            return new JSONArray(textContent);
        } catch (Throwable t) {
            // Parse and read errors propagate as thrown, without a checked-exception declaration.
            throw rethrow(t);
        }
    }

    public JSONArray load(InputStream inputStream) {
        try {
            this.str = IOUtil.readStr(inputStream, this.charset);
            return new JSONArray(this.str);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public JSONArray load(UriRequest uriRequest) throws Throwable {
        // The request must be sent before its input stream can be read.
        uriRequest.sendRequest();
        return load(uriRequest.getInputStream());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
