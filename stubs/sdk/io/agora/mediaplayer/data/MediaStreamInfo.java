// Stand-in for the Agora media player kit's MediaStreamInfo (one stream of the opened media).
package io.agora.mediaplayer.data;

public class MediaStreamInfo {
}
