/*
 * Serializable holder of an observer id, an agendaId, five boolean role flags, an active code and
 * a slan string.
 */
package com.calvolio.corelib.entity.agenda;

import java.io.Serializable;

public class Observer implements Serializable {

    public int observer;

    public int agendaId;

    public boolean participator;

    public boolean sceneAgent;

    public boolean visitant;

    public boolean translator;

    public boolean stranger;

    public int active;

    public String slan;
}
