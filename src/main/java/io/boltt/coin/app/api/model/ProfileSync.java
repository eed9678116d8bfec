package io.boltt.coin.app.api.model;

/**
 * Reply of syncData and syncDataPerDay; callers only log it or check the HTTP status.
 */
public class ProfileSync {
}
