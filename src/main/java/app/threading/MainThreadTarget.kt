package app.threading

import dispatch.AbstractHolder
import dispatch.Callbacks

/**
 * 基于 Handler 的调度器基类
 */
abstract class MainThreadTarget : AbstractHolder(), Callbacks {
    
}
