package com.honeywell.oemconfig.settings;

/**
 * Handles the dcs_configuration bundle. Its profile settings are read by OemConfigHandler, so
 * this handler adds no key of its own: snippets and strings go to GenericConfigHandler.
 */
public class DcsConfigHandler extends GenericConfigHandler {
}
