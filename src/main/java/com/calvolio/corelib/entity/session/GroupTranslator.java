package com.calvolio.corelib.entity.session;

import java.util.List;

/**
 * Bundles a session's details with a list of Translators, each carrying a language and its users.
 */
public class GroupTranslator {

    public SessionDetail session;
    public List<Translators> translators;
}
