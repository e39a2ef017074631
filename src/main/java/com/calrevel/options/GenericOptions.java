package com.calrevel.options;

/**
 * Base of each channel's options class; the channel adapter receives its own subclass.
 */
public abstract class GenericOptions {
}
