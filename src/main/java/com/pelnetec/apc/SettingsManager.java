/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelnetec.apc;

public class SettingsManager
{
}
