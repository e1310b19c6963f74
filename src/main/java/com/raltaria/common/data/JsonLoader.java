package com.raltaria.common.data;

/** JsonFactoryBase whose subclasses give the address through getUrl. */
public abstract class JsonLoader extends JsonFactoryBase {

    protected abstract String getUrl(Object[] params);

    /**
     * Final; load's params reach getUrl unchanged, as one array.
     */
    @Override
    protected final String buildUrl(final Object... params) {
        return getUrl(params);
    }
}
