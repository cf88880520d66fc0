// Stand-in for the Agora media player kit's ToolUtil: native codes to the Constants enums (by
// their order; an unknown code gives the first value).
package io.agora.mediaplayer.utils;

import io.agora.mediaplayer.Constants;

public class ToolUtil {
    private static <E> E at(E[] values, int code) {
        return code >= 0 && code < values.length ? values[code] : values[0];
    }

    public static Constants.MediaPlayerState getMediaPlayerStateFromInt(int code) {
        return at(Constants.MediaPlayerState.values(), code);
    }

    public static Constants.MediaPlayerError getMediaPlayerErrorFromInt(int code) {
        return at(Constants.MediaPlayerError.values(), code);
    }

    public static Constants.MediaPlayerEvent getMediaPlayerEventFromInt(int code) {
        return at(Constants.MediaPlayerEvent.values(), code);
    }

    public static Constants.MediaPlayerMetadataType getMediaPlayerMetadataTypeFromInt(int code) {
        return at(Constants.MediaPlayerMetadataType.values(), code);
    }
}
