package io.boltt.coin.app.api.model;

/**
 * Reply of userRegistration; nothing reads its content.
 */
public class Example {
}
