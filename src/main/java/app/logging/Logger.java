package app.logging;

/**
 * 日志接口
 * @ClassName Logger
 */
public interface Logger {

    /**
     * 普通日志
     */
    void log(String message);

    /**
     * 错误日志
     */
    void logError(String error, Throwable reason);
}
