package net;

import com.calvolio.corelib.http.RespInfo;

/**
 * Envelope of every TransApi answer: the fields success, result, msg, code and codemsg come from
 * the corelib RespInfo; code 200 is success.
 */
public class ApiResponse<T> extends RespInfo<T> {
}
