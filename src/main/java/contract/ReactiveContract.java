package contract;

import core.BaseContract;

/**
 * ReactiveContract
 */
public interface ReactiveContract extends BaseContract {
}
