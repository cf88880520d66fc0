/*
 * Serializable pairing of an Id with a list of Payload entries.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Id;
import com.calvolio.corelib.entity.common.Payload;

import java.io.Serializable;
import java.util.List;

public class FilterAssemble implements Serializable {


    public Id id;
    public List<Payload> payload;
    @Override
    public String toString() {
        // Starts with a newline, so a List of these, printed through the list's own toString,
        // shows each entry on a fresh line.
        return "\nFilterAssemble{" +
                "id=" + id +
                ", payload=" + payload +
                '}';
    }

}
