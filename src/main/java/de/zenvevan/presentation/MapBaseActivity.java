package de.zenvevan.presentation;

/**
 * Base of the map screens. It is a BaseBroadcastActivity, so the map screens get the up button
 * and the shared receivers.
 */
public class MapBaseActivity extends BaseBroadcastActivity {
}
