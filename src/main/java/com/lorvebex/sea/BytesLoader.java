/*
 * A loader for the xUtils HTTP stack that returns a response body as raw bytes and never caches
 * it.
 */
package com.lorvebex.sea;

import org.xutils.cache.DiskCacheEntity;
import org.xutils.common.util.IOUtil;
import org.xutils.http.loader.Loader;
import org.xutils.http.request.UriRequest;

import java.io.InputStream;

public class BytesLoader extends Loader<byte[]>
{
    @Override
    public Loader<byte[]> newInstance()
    {
        return new BytesLoader();
    }

    public byte[] load(InputStream in) throws Throwable
    {
        return IOUtil.readBytes(in);
    }

    @Override
    public byte[] load(UriRequest entity) throws Throwable
    {
        // The request must be sent before getInputStream has a body to read.
        entity.sendRequest();
        return load(entity.getInputStream());
    }

    /**
     * No-op, so nothing is ever written to the disk cache.
     */
    @Override
    public void save2Cache(UriRequest args)
    {
    }

    @Override
    public byte[] loadFromCache(DiskCacheEntity cacheEntity)
    {
        // Returning null means a cached entry is never used and the body always comes from the
        // network.
        return null;
    }
}
