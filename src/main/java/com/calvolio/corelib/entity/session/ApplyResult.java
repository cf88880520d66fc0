package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;

/**
 * Generic result pairing an id of caller-chosen type T with a Display payload.
 */
public class ApplyResult<T> {
    public T id;
    public Display payload;
}
