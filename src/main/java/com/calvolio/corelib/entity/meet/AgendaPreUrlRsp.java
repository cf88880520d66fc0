/*
 * Pairs two SourceItem values: one for playback, one for publishing.
 */
package com.calvolio.corelib.entity.meet;

import com.calvolio.corelib.entity.agenda.SourceItem;

public class AgendaPreUrlRsp {
    public SourceItem play;//标识 SourceItem，播放地址
    public SourceItem publish;//标识 SourceItem，推流地址
}
