/*
 * No-op callback base; subclasses override only the session events they care about.
 */
package app.asr

import okio.ByteString

abstract class AsrListener {

    open fun onText(text: String) {

    }

    open fun onBytes(bytes: ByteString) {

    }

    open fun onError(error: String) {

    }

    open fun onClosed(code: Int, reason: String) {

    }
}
