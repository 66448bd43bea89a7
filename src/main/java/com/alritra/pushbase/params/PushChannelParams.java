package com.alritra.pushbase.params;

/**
 * The settings of one push channel.
 */
public interface PushChannelParams {
}
