package de.zenvevan.managers;

/**
 * Common base of the app's singleton managers.
 */
public abstract class BaseManager {
}
