package com.jalsazo.invitation.posterdesigner.main;

public interface RefreshListener {
    /**
     * Takes no arguments; the implementer decides what to reload.
     */
    public void refresh();
}
